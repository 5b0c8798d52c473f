/*
 * Holds one static reference to the row whose options menu was last registered, so that other code
 * can check whether that menu is open and close it.
 */
package com.drabenex.apalabrados.views;

public class GameOptionViewHelper
{
    private static GameItemView resignableItem;

    public static void assignView(GameItemView resignableItem)
    {
        GameOptionViewHelper.resignableItem = resignableItem;
    }

    public static void hideOptions()
    {
        if (resignableItem != null)
            resignableItem.hideGameOptions();
        // The reference is cleared even when nothing was set.
        resignableItem = null;
    }

    public static boolean isShowingGameOptions()
    {
        return (resignableItem != null && resignableItem.isShowingGameOptions());
    }
}
