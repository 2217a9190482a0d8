package cn.jiguang.action;

import cn.jiguang.api.JDispatchAction;

// The core's own module, which dispatch.ActionDispatcher registers among the host's modules by class name; it
// answers nothing beyond what any module answers.
public class ActionRegistry extends JDispatchAction {
}
