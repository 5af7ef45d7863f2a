/*
 * Models a two-level menu. Each Menu carries ids, display text, navigation strings, an image and a
 * drawable resource number, plus a list of ChildMenu entries with the same kinds of fields.
 * Children are built through the inner class, which needs an existing Menu instance. They are
 * attached by adding to the list from getChildMenu or by replacing that list with setChildMenu.
 * Only the three-argument constructor creates the list.
 */
package in.ac.solnotix.model;

import java.util.ArrayList;

public class Menu{

    private int MenuID;
    private String MenuName;
    private String NavigateURL;
    private String ActivityName;
    private int AssociatedApp;
    private String Image;
    private int AppId;
    private ArrayList<ChildMenu> childMenu;
    private int DrawableRes;

    /**
     * Creates a menu with an empty child list ready for additions; AppId is set to 0 explicitly
     * and the remaining strings stay null.
     */
    public Menu(String menuName, int menuID, int DrawableRes) {
        this.MenuName = menuName;
        this.MenuID = menuID;
        this.AppId = 0;
        this.DrawableRes = DrawableRes;
        this.childMenu = new ArrayList<>();
    }

    public int getAppId() {
        return AppId;
    }

    public void setAppId(int appId) {
        AppId = appId;
    }

    public int getDrawableRes() {
        return DrawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        DrawableRes = drawableRes;
    }

    /**
     * Leaves every field at its Java default, so getChildMenu returns null until setChildMenu is
     * called; a list must be supplied before adding children.
     */
    public Menu() {
    }

    /**
     * Returns the stored list itself, so items added to it appear in this menu.
     */
    public ArrayList<ChildMenu> getChildMenu() {
        return childMenu;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show up here too.
     */
    public void setChildMenu(ArrayList<ChildMenu> childMenu) {
        this.childMenu = childMenu;
    }

    public int getAssociatedApp() {
        return AssociatedApp;
    }

    public void setAssociatedApp(int associatedApp) {
        AssociatedApp = associatedApp;
    }

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String menuName) {
        MenuName = menuName;
    }

    public String getNavigateURL() {
        return NavigateURL;
    }

    public void setNavigateURL(String navigateURL) {
        NavigateURL = navigateURL;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public int getMenuID() {
        return MenuID;
    }

    public void setMenuID(int menuID) {
        MenuID = menuID;
    }

    /**
     * As a non-static inner class, an instance is created as someMenu.new ChildMenu(...) and holds
     * a reference to that Menu, though no method here reads it.
     */
    public class ChildMenu{
        private int MenuID;
        private String MenuName;
        private String NavigateURL;
        private String ActivityName;
        private int AssociatedApp;
        private String Image;
        private int AppId;
        private int DrawableRes;

        /**
         * Sets only the name, activity name and an AppId of 0; MenuID, AssociatedApp and
         * DrawableRes stay 0, and NavigateURL and Image stay null.
         */
        public ChildMenu(String menuName, String activityName) {
            this.MenuName = menuName;
            this.ActivityName = activityName;
            this.AppId = 0;
        }

        public ChildMenu() {
        }

        public int getAppId() {
            return AppId;
        }

        public void setAppId(int appId) {
            AppId = appId;
        }

        public int getDrawableRes() {
            return DrawableRes;
        }

        public void setDrawableRes(int drawableRes) {
            DrawableRes = drawableRes;
        }

        public int getAssociatedApp() {
            return AssociatedApp;
        }

        public void setAssociatedApp(int associatedApp) {
            AssociatedApp = associatedApp;
        }

        public String getMenuName() {
            return MenuName;
        }

        public void setMenuName(String menuName) {
            MenuName = menuName;
        }

        public String getNavigateURL() {
            return NavigateURL;
        }

        public void setNavigateURL(String navigateURL) {
            NavigateURL = navigateURL;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public void setActivityName(String activityName) {
            ActivityName = activityName;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public int getMenuID() {
            return MenuID;
        }

        public void setMenuID(int menuID) {
            MenuID = menuID;
        }
    }

}
