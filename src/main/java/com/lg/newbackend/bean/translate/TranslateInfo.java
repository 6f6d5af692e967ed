package com.lg.newbackend.bean.translate;

import java.util.List;

/**
 * The translations, in the order of the messages sent.
 */
public class TranslateInfo {
    private List<String> translations;

    public List<String> getTranslations() {
        return translations;
    }
}
