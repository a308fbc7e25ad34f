package com.torrilia.moscowsvoairportguide.model;

/**
 * One entry of the main menu: a drawable or mipmap id and its label.
 */
public class MainMenu {
    private int menuIcon;
    private String menuName;

    public MainMenu(int icon, String name) {
        this.menuIcon = icon;
        this.menuName = name;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public String getMenuName() {
        return menuName;
    }
}
