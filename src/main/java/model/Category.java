package model;

import java.util.List;

/**
 * A row of the home screen: its title, its cells' titles and its index.
 */
public class Category {

    public String title;

    public int quizCount;

    public List<String> subItems;

    public int index;

    public Category(String title, List<String> subItems, int index) {

        this.title = title;

        this.subItems = subItems;

        // quizCount is the cell count taken at construction. It does not follow later changes to
        // subItems, which must not be null.
        this.quizCount = subItems.size();

        this.index = index;

    }
}
