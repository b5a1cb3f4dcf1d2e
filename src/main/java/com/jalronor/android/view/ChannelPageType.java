/*
 * Page kinds a channel panel can show; None means no page.
 */
package com.jalronor.android.view;

public enum ChannelPageType
{
    None,
    LiveChannelCategory,
    LiveChannel,
    LiveChannelOpts,
    Settings,
    SettingOpts,
    EpisodeList
}
