package com.lt.plugin;

import java.util.List;

public interface IPhotoView extends IPlugin {

    /**
     * show a dialog with pictures
     * <p>
     * "items":[{
     * "url":"...",
     * "text":"text-2"
     * },{
     * "url":"..."
     * ,"text":"text-2"
     * },{
     * "url" :"..."
     * }],
     * "startIndex": 1,
     * "save": true,
     * "share": true,
     * "share_text": "分享点啥"
     */
    void show();

    /**
     * Field names match the JSON keys listed on show(), with screenOrientation and
     * autoScrollInterval added.
     */
    class PhotoViewParams extends BasePluginModel implements IPluginModel {

        /**
         * One entry per picture; startIndex below indexes this list from zero.
         */
        public List<PhotoViewItem> items;

        /**
         * 初始位置，从0开始
         */
        public int startIndex;

        /**
         * 是否可以保存到本地
         */
        public boolean save;

        /**
         * 是否可以分享
         */
        public boolean share;

        /**
         * Text attached when sharing; only relevant when share is true.
         */
        public String share_text;

        /**
         * 屏幕展示的方向
         */
        public int screenOrientation;

        /**
         * the interval to auto scroll to next position
         */
        public int autoScrollInterval;
    }

    /**
     * Implements IPluginModel without extending BasePluginModel, unlike PhotoViewParams.
     */
    class PhotoViewItem implements IPluginModel {

        /**
         * 图片的路径
         */
        public String url;

        /**
         * 图片下方的图片简介
         */
        public String text;
    }

}
