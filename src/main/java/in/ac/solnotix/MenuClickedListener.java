/*
 * Callbacks for a menu opening, closing, and a navigation item being chosen.
 */
package in.ac.solnotix;

interface MenuClickedListener{
    void onOpenMenu();
    void onCloseMenu();
    void onNavItemSelected(Object object);
}
