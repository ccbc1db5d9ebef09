package com.ralrarix.assistant.adapter;

/**
 * 当需要列表位置信息时，实现这个接口
 */
public interface PositionAware {

}
