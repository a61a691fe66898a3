/*
 * Scheduling rule that conflicts only with itself, so jobs holding it run one at a time.
 * getNewMailNotificationRule lazily creates one shared instance, and because the constructor is
 * private every caller gets that same object.
 */
package com.ibm.notes.pim.mailnotification.ipc;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class NewMailNotificationRule implements ISchedulingRule {
    private static ISchedulingRule SCHEDULING_RULE = null;

    private NewMailNotificationRule() {}

    public boolean contains(ISchedulingRule rule) {
        return this.equals(rule);
    }

    public boolean isConflicting(ISchedulingRule rule) {
        return this.equals(rule);
    }

    public String toString() {
        return "NEWMAILNOTIFICATION_JOB_RULE";
    }

    public static ISchedulingRule getNewMailNotificationRule() {
        if (SCHEDULING_RULE == null) {
            SCHEDULING_RULE = new NewMailNotificationRule();
        }

        return SCHEDULING_RULE;
    }
}
