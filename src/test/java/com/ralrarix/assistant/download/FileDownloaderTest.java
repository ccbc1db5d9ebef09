package com.ralrarix.assistant.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralrarix.assistant.App;
import com.ralrarix.assistant.Screens;
import com.ralrarix.assistant.utils.Md5Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads come from the local catalogue server that the rule starts for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Rule
    public final Screens.Catalogue catalogue = new Screens.Catalogue();
    /**
     * Every state change the listener reports. JUnit builds a new instance per test, so this
     * starts empty each time.
     */
    private final List<DownloadInfo> states = new ArrayList<>();

    @Test
    public void downloadReportsRunningThenSucceedWithTheFileMd5() throws Exception {
        File target = new File(App.getAppDir() + "song.mp3");
        FileDownloader.downloadAsync(request("/files/morning_light.mp3", target), recorder());
        // Waits for the first state after RUNNING. The first report is RUNNING and already carries
        // the total of 8044 bytes, the served file's length.
        Screens.await(() -> !states.isEmpty() && last().state != DownloadInfo.State.RUNNING);
        assertEquals(DownloadInfo.State.RUNNING, states.get(0).state);
        assertEquals(8044, states.get(0).totalBytes);
        DownloadInfo done = last();
        assertEquals(DownloadInfo.State.SUCCEED, done.state);
        assertEquals(8044, done.downloadedBytes);
        assertEquals(8044, target.length());
        assertEquals(Md5Utils.getFileMd5(App.getAppContext(), target.getPath()), done.md5);
    }

    @Test
    public void aMissingFileReportsFailedWithItsError() throws Exception {
        File target = new File(App.getAppDir() + "none.mp3");
        FileDownloader.downloadAsync(request("/files/none.mp3", target), recorder());
        Screens.await(() -> !states.isEmpty());
        assertEquals(DownloadInfo.State.FAILED, last().state);
        // The listener gets the error itself, not just the FAILED state.
        assertTrue(last().error instanceof FileNotFoundException);
    }

    @Test
    public void aSynchronousDownloadThrowsItsError() {
        File target = new File(App.getAppDir() + "none.mp3");
        // The synchronous call throws the error instead of reporting it to a listener.
        assertThrows(FileNotFoundException.class, () -> FileDownloader.download(request("/files/none.mp3", target)));
    }

    private DownloadRequest request(String path, File target) {
        DownloadRequest request = new DownloadRequest();
        request.url = "http://127.0.0.1:" + catalogue.server.getListeningPort() + path;
        request.filePath = target.getPath();
        return request;
    }

    private DownloadListener recorder() {
        return new DownloadListener() {
            @Override
            public void onStateChanged(DownloadInfo info) {
                states.add(info);
            }

            @Override
            public void onProgress(DownloadInfo info) {
                // Progress must never exceed the total.
                assertTrue(info.downloadedBytes <= info.totalBytes);
            }
        };
    }

    private DownloadInfo last() {
        return states.get(states.size() - 1);
    }
}
