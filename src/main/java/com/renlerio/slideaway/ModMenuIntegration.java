package com.renlerio.slideaway;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Provides a ModMenu entry that opens the SlideAway YACL config screen.
 */
public final class ModMenuIntegration implements ModMenuApi {

    /**
     * ModMenu calls this to open the config screen; parent is the screen to return to.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The method reference matches ConfigScreenFactory's single method, which takes the parent
        // screen.
        return SlideAwayConfigScreen::create;
    }
}
