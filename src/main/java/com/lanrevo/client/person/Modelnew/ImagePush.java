/*
 * Response model for an upload: one nested Image carrying the new image's id and path as Strings.
 */
package com.lanrevo.client.person.Modelnew;

import com.lanrevo.client.base.Model;

/**
 * 图片上传的返回：图片 id 和服务器上的路径
 */
public class ImagePush extends Model {

    /**
     * Null if the response has no image, so check it before reading id or path.
     */
    private Image image;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public static class Image {
        private String id;
        private String path;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
