/*
 * Robolectric tests that check the app's packaged resources against its manifest and its generated
 * R classes. The runner supplies the Application, and each test reads it and its Resources through
 * the two fields. One test compares manifest attributes with R ids, one resolves every id
 * reflectively, and one applies styles to fresh themes and reads boolean window flags.
 */
package com.fenrevia.tdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void appLoadsFromItsManifest() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("com.fenrevia.tdm", app.getPackageName());
        assertEquals("tdm", info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.mipmap.app_icon, info.icon);
        assertEquals(R.mipmap.app_icon_round, info.roundIconRes);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
    }

    @Test
    public void everyIdResolvesToItsResource() throws Exception {
        // The library R classes are included too, and their ids must still resolve under this
        // app's package name.
        Class<?>[] tables = {R.class, com.android.vending.billing.R.class, com.unity3d.ads.R.class, com.zenbevio.purchasing.R.class};
        for (Class<?> table : tables) {
            for (Class<?> type : table.getClasses()) {
                String kind = type.getSimpleName();
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    // Style fields use underscores where resource names use dots, so
                    // UnityThemeSelector_Translucent becomes style/UnityThemeSelector.Translucent.
                    String name = kind + "/" + (kind.equals("style") ? field.getName().replace('_', '.') : field.getName());
                    // The table name is the failure message, so it shows which R class held the
                    // bad id.
                    assertEquals(table.getName(), "com.fenrevia.tdm:" + name, res.getResourceName(id));
                    if (kind.equals("string")) {
                        assertEquals("tdm", res.getString(id));
                    } else if (!kind.equals("style")) {
                        assertNotNull(name, res.getDrawable(id, null));
                    }
                }
            }
        }
    }

    @Test
    public void onlyTheTranslucentThemeIsTranslucent() {
        assertTrue(themeFlag(R.style.UnityThemeSelector_Translucent, android.R.attr.windowIsTranslucent));
        assertFalse(themeFlag(R.style.UnityThemeSelector, android.R.attr.windowIsTranslucent));
        assertTrue(themeFlag(R.style.UnityThemeSelector, android.R.attr.windowFullscreen));
        assertTrue(themeFlag(R.style.VrActivityTheme, android.R.attr.windowNoTitle));
    }

    private boolean themeFlag(int style, int attr) {
        // A new theme on each call keeps styles from earlier checks from leaking in; a missing
        // attribute reads as false.
        Resources.Theme theme = res.newTheme();
        theme.applyStyle(style, true);
        return theme.obtainStyledAttributes(new int[] {attr}).getBoolean(0, false);
    }
}
