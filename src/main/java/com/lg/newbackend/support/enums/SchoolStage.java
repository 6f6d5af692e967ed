package com.lg.newbackend.support.enums;

/**
 * The PreK stage as a class may record it: by the stage id of the current stage list, or by the
 * stage name that older classes stored.
 */
public enum SchoolStage {
    PREK_NEW("d3b87686-a10c-e411-91b6-22000a8c45e8"),
    PREK_OLD("PreK(3-5)");

    private final String stageDescription;

    SchoolStage(String stageDescription) {
        this.stageDescription = stageDescription;
    }

    public String getStageDescription() {
        return stageDescription;
    }
}
