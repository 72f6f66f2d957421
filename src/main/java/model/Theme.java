package model;

/**
 * A colour theme: two colour resources and the drawable resources drawn with them.
 */
public class Theme {

    public int primaryColor;

    public int secondaryColor;

    public int backgroundRes;

    public int cellBackground;

    public int itemBackground;

    public int buttonBackground;

    public Theme(int primaryColor, int secondaryColor, int backgroundRes, int cellBackground) {

        this.primaryColor = primaryColor;

        this.secondaryColor = secondaryColor;

        this.backgroundRes = backgroundRes;

        this.cellBackground = cellBackground;

        // The item and button backgrounds start out equal to the cell background.
        this.itemBackground = cellBackground;

        this.buttonBackground = cellBackground;

    }
}
