/*
 * Replaces the input bar's plugin list for every conversation type with a single MyImagePlugin.
 * Because super is not called, none of DefaultExtensionModule's plugins are offered, and the
 * conversation type argument is ignored.
 */
package com.melrivel.conversation.plugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话输入栏的插件: 用应用自己的图片选择(含GIF)替换默认的图片插件
 */
public class SealExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new MyImagePlugin());
        return pluginModules;
    }
}
