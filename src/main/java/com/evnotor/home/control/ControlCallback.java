package com.evnotor.home.control;

/**
 * Implementations receive the operation type, its result text and an int error code.
 */
public interface ControlCallback {
  /**
   * 控制回调结果
   * 控制, 操作结果, 执行的状态
   *
   * @param type            操作类型
   * @param operationResult 操作结果
   */
  void onResult(String type, String operationResult, int error);
}
