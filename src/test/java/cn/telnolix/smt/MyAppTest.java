/*
 * Checks that the Robolectric test application is the MyApp instance and that both of MyApp's
 * static accessors return that same object.
 */
package cn.telnolix.smt;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void hostCreatesMyAppFromTheManifest() {
        assertSame(RuntimeEnvironment.getApplication(), MyApp.getApp());
        assertSame(MyApp.getApp(), MyApp.instance());
    }
}
