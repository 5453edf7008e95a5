package com.tencent.qcloud.tim.uikit.config;

import com.tencent.qcloud.tim.uikit.component.face.CustomFaceGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom face groups offered in the face panel, in the order they were added.
 */
public class CustomFaceConfig {

    private final List<CustomFaceGroup> faceGroups = new ArrayList<>();

    public CustomFaceConfig addFaceGroup(CustomFaceGroup group) {
        faceGroups.add(group);
        return this;
    }

    public List<CustomFaceGroup> getFaceGroups() {
        return faceGroups;
    }
}
