package com.sdk.agent;

/** ThinkingData analytics calls of an SDK adapter. */
public interface IThinkinkDataInterface {
    String ThinkingDataInit();

    void TAReport();

    void reportThinkingData(Object[] value);
}
