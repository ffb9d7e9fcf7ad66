/*
 * Kinds of race issue report, each with a fixed integer code (Record 1, Result 2) returned by
 * getValue.
 */
package com.lorrario.rundayfree.ui.race.marathon.model;

public enum MarathonEnum$RaceIssueReport
{
    Record(1),
    Result(2);


    int value;

    MarathonEnum$RaceIssueReport(int _value)
    {
        value = _value;
    }

    public int getValue()
    {
        return value;
    }
}
