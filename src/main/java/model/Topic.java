/*
 * A holder for one title, set by the constructor.
 */
package model;

public class Topic {

    public String title;

    public Topic(String title) {

        this.title = title;

    }
}
