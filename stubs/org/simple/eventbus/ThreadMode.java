// 代替 AndroidEventBus (org.simple.eventbus) 的 ThreadMode: 主线程, 发送线程, 新线程
package org.simple.eventbus;

public enum ThreadMode {
    MAIN, POST, ASYNC
}
