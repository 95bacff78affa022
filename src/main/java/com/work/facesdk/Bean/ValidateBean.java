/*
 * A validation batch holds a progress value, a study info id and a list of command entries. Each
 * command entry carries face, image, status and timing fields and a nested validate type. All
 * three classes implement Serializable. None declares serialVersionUID, so Java derives the
 * version from the class shape, and adding or removing a field makes earlier serialized forms
 * unreadable.
 */
package com.work.facesdk.Bean;

import java.io.Serializable;
import java.util.List;

public class ValidateBean implements Serializable {

    /**
     * Serializing this field works only if the runtime List and every CmdsDTO in it are
     * serializable.
     */
    private List<CmdsDTO> cmds;
    private String progress;
    private String studyInfoId;

    public static class CmdsDTO implements Serializable {

        private String faceId;
        private String id;
        private String imageUrl;
        private String networkStateEnum;
        private String preContent;
        private String preStatusEnum;
        private String progress;
        private String validateStartTime;
        private ValidateTypeDTO validateType;
        private String version;

        public static class ValidateTypeDTO implements Serializable {

            private String id;
            private String ruleTypeEnum;
            private String ruleValue;

        }
    }
}
