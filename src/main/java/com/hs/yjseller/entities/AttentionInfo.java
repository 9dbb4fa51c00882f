/*
 * Holds an attention flag and an attention count. The flag's setter is named setIsAttention while
 * its getter is isAttention.
 */
package com.hs.yjseller.entities;

public class AttentionInfo extends BaseEntities {
    private boolean attention;
    private int attentionCount;

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setIsAttention(boolean attention) {
        this.attention = attention;
    }
}
