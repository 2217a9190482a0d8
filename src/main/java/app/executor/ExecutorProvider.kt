package app.executor

import java.util.concurrent.Executor

interface ExecutorProvider : () -> Executor
