/*
 * Immutable snapshot of one owner's survey prompt state: signatures completed, whether the survey
 * dialog may be shown, how many times remind me later was chosen, and when the reminder was last
 * shown. There is no logic here; every value is set in the constructor and read through getters.
 */
package com.syvoto.mobile.igsmart.model;

public final class SurveyDataModel {
    public static final int $stable = 0;

    private final String ownerId;
    private final int completedSignaturesCount;
    private final boolean canShowSurveyDialog;
    private final long remindMeLaterCount;
    /**
     * Boxed Long, unlike the other numbers, so it may be null; callers of
     * getSurveyReminderLastDateShown must check it before unboxing.
     */
    private final Long surveyReminderLastDateShown;

    public SurveyDataModel(String ownerId, int completedSignaturesCount, boolean canShowSurveyDialog, long remindMeLaterCount, Long surveyReminderLastDateShown) {
        this.ownerId = ownerId;
        this.completedSignaturesCount = completedSignaturesCount;
        this.canShowSurveyDialog = canShowSurveyDialog;
        this.remindMeLaterCount = remindMeLaterCount;
        this.surveyReminderLastDateShown = surveyReminderLastDateShown;
    }

    public final boolean getCanShowSurveyDialog() {
        return this.canShowSurveyDialog;
    }

    public final int getCompletedSignaturesCount() {
        return this.completedSignaturesCount;
    }

    public final String getOwnerId() {
        return this.ownerId;
    }

    public final long getRemindMeLaterCount() {
        return this.remindMeLaterCount;
    }

    public final Long getSurveyReminderLastDateShown() {
        return this.surveyReminderLastDateShown;
    }
}
