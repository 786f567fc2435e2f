package app.pay.js;

import android.content.Intent;

/**
 * JS支持模块的接口
 */
public interface WebPlugin {

    /**
     * 触发插件onActivityResult
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 触发插件onResume
     */
    void onResume();

    /**
     * 触发插件onPause
     */
    void onPause();

    /**
     * 触发插件onDestroy
     */
    void onDestroy();

    /**
     * 表示插件申明的名字
     *
     * @return 插件名称
     */
    String getName();
}
