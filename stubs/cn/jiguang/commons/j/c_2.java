// Stand-in for the JCore host bridge's listener type (see m_2); nothing calls a member of it.
package cn.jiguang.commons.j;

public interface c_2 {
}
