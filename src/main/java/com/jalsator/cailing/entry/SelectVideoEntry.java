/*
 * Wraps a list of LocalMedia items from the com.luck.picture.lib library. The reference is stored
 * as given, so later edits by the caller are visible through getSelectList.
 */
package com.jalsator.cailing.entry;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class SelectVideoEntry {
    private List<LocalMedia> selectList;

    public SelectVideoEntry(List<LocalMedia> selectList) {
        this.selectList = selectList;
    }

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    @Override
    public String toString() {
        return "SelectVideoEntry{" +
                "selectList=" + selectList +
                '}';
    }
}
