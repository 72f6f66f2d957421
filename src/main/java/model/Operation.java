package model;

/**
 * An operation the daily test may use, and whether it is checked.
 */
public class Operation {

    public String name;

    /**
     * ActivityDailyTest flips this in place and saves it under OPERATION_KEY plus the operation's
     * index.
     */
    public boolean checked;

    public Operation(String name, boolean checked) {

        this.name = name;

        this.checked = checked;

    }
}
