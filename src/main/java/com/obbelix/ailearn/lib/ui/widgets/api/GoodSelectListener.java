/*
 * A single callback that receives a selected item's ID, its title and a float price.
 */
package com.obbelix.ailearn.lib.ui.widgets.api;

public interface GoodSelectListener {

    void goodSelected(String goodID, String goodTitle, float price);
}
