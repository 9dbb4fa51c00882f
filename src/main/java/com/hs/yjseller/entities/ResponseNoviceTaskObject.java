/*
 * Read-only reply that splits NoviceTask items into a reward list and a study list and carries
 * totalReward as a string; both lists are null until filled.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class ResponseNoviceTaskObject extends BaseEntities {

    private List<NoviceTask> reward;
    private List<NoviceTask> study;
    private String totalReward;

    public List<NoviceTask> getReward() {
        return reward;
    }

    public List<NoviceTask> getStudy() {
        return study;
    }

    public String getTotalReward() {
        return totalReward;
    }
}
