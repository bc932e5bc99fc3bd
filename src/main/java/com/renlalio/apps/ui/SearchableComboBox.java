/*
 * The type-ahead combo box of TagSource under the name the data view tables use; setChoices sets
 * the names it offers.
 */
package com.renlalio.apps.ui;

import unnamed.SearchableDictionary;

public class SearchableComboBox<T> extends TagSource<T> {

    public void setChoices(SearchableDictionary<T> choices) {
        setDictionary(choices);
    }
}
