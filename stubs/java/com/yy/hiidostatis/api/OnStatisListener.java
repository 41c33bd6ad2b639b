package com.yy.hiidostatis.api;

/**
 * Stand-in for the Hiido analytics SDK's listener (com.yy.hiidostatis.api): the SDK asks it for the
 * signed-in user's id.
 */
public interface OnStatisListener {
    long getCurrentUid();
}
