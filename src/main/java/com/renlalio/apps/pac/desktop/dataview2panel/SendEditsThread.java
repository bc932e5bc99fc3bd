/*
 * Background thread that applies a map of pending tag edits and sends each edited tag to the
 * active device. Each edit is either set directly as the tag's edit value or converted to one
 * first. The tag is then sent alone through a new TagSubscriber. Afterwards the tag is always
 * removed from DataViewRow's unsent-modified list, whether or not it was sent. Failures are
 * handled per tag, so one bad edit does not stop the rest.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.NonEditValue;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.HashMap;
import java.util.Iterator;

import unnamed.LegacyHandler;
import unnamed.ResourceLoader;
import unnamed.TagSubscriber;
import unnamed.TagUtil;

public class SendEditsThread extends Thread implements Runnable {

    /**
     * Maps each tag to its pending edit value. It is read only by run.
     */
    private HashMap<AdcAbstractTag, AdcDataType> editMap = null;

    public SendEditsThread(HashMap<AdcAbstractTag, AdcDataType> editMap) {
        super("Dataview.Send.Edits");
        this.editMap = editMap;
    }

    @Override
    public void run() {
        try {
            // A HashMap's key and value iterators walk the same order, so the n-th tag pairs with
            // the n-th value.
            Iterator<AdcAbstractTag> tagIterator = editMap.keySet().iterator();
            Iterator<AdcDataType> dataIterator = editMap.values().iterator();
            while (tagIterator.hasNext()) {
                AdcAbstractTag tag = tagIterator.next();
                AdcDataType editData = dataIterator.next();
                // A new list per tag means each tag goes to the device in its own send.
                AdcTagList sendList = new AdcTagList();
                try {
                    if (editData instanceof NonEditValue) {
                        // A non-edit has slipped into the edit map -- screen it out
                    } else if (editData instanceof AdcDataType && applyEdit(tag, editData)) {
                        // Only send the edit if it has a value
                        if (editData.getValue() != null) {
                            sendList.addTag(tag);
                        }
                    } else if (!(editData instanceof AdcDataType)) {
                        // Because editData is typed AdcDataType, this branch is reached only when
                        // it is null.
                        if (applyStringEdit(tag, String.valueOf(editData))) {
                            sendList.addTag(tag);
                        }
                    }
                } catch (Exception e) {
                    LegacyHandler.handle(e);
                }

                // Nothing is sent for screened-out edits, rejected edits or edits whose value is
                // null.
                if (sendList.sizeOfTags() != 0) {
                    new TagSubscriber().sendTags(DeviceRegistry.getActiveDevice(), sendList);
                }
                // Runs for every tag, including ones that failed or were not sent.
                DataViewRow.removeArrayTagFromUnsentModifiedList(tag.getTagName());
            }
        } catch (Exception e) {
            LegacyHandler.handle(e);
        }
    }

    // Take an AdcDataType based edit and apply it to the tag value
    private boolean applyEdit(AdcAbstractTag tag, AdcDataType tagEdit) {
        tag.setEditValue(tagEdit);
        // A string edit takes the character count of the tag's initial value. If that initial
        // value is not an AdcString, a ClassCastException is thrown here, and run handles it for
        // that tag only.
        if (tagEdit instanceof AdcString) {
            AdcString string = (AdcString) tag.getInitValue();
            ((AdcString) tagEdit).setNumChars(string.getNumChars());
        }
        return true;
    }

    // Take a string edit and apply it to the tag value with data type
    // conversion. If there's an error, a dialog with error message
    // will appear.
    private boolean applyStringEdit(AdcAbstractTag tag, String newValue) {
        // An array tag is written only through a constant, in-range index. Otherwise an error
        // dialog is shown, and returning false keeps the tag out of the send list.
        if (tag instanceof AdcArrayTag) {
            AdcArrayTag arrayTag = (AdcArrayTag) tag;

            if (arrayTag.hasConstIndex() == false) {
                Dialogs.showError(ResourceLoader.getText("apps/uilabels/AdcViewSpace", "CONST_REF_WRITE"), ResourceLoader.getText("apps/uilabels/AdcViewSpace", "ERROR"));
                return false;
            }

            if (arrayTag.isIndexOutOfRange() == true) {
                Dialogs.showError(ResourceLoader.getText("apps/uilabels/AdcViewSpace", "INDEX_REF_WRITE"), ResourceLoader.getText("apps/uilabels/AdcViewSpace", "ERROR"));
                return false;
            }
        }
        
        // Convert the new value to the proper AdcDataType format
        AdcDataType adcDataType = TagUtil.createDataTypeDefault(tag.getDataType(), newValue);
        if (adcDataType instanceof AdcString) {
            // When the converted value is a string, the tag must be an AdcTag so its initial
            // character count can be copied.
            AdcString string = (AdcString) ((AdcTag) tag).getInitValue();
            ((AdcString) adcDataType).setNumChars(string.getNumChars());
        }

        // Apply the edit to the tag
        tag.setEditValue(adcDataType);
        return true;
    }
}
