/*
 * Runs FtpTransfer.upload against an in-memory FTP server that has one account whose home is /up.
 * After a good login the file's bytes must be stored under the given name, and after a refused
 * login nothing may be there. Each test gets a fresh server and file system, and the server is
 * stopped afterwards, so tests never see each other's files.
 */
package com.dorderia.fanren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;

/** FtpTransfer connects to the default FTP port, so the test's server listens on 127.0.0.1:21. */
@RunWith(RobolectricTestRunner.class)
public class FtpTransferTest {
    private FakeFtpServer server;
    private UnixFakeFileSystem files;

    @Before
    public void startServer() {
        files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/up"));
        server = new FakeFtpServer();
        // upload is given only a host, so the server has to listen on the port it connects to.
        server.setServerControlPort(21);
        server.addUserAccount(new UserAccount("player", "secret", "/up"));
        server.setFileSystem(files);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void uploadStoresTheFileOnTheServer() throws Exception {
        File source = File.createTempFile("save", ".dat");
        Files.write(source.toPath(), "level=7".getBytes(StandardCharsets.UTF_8));
        FtpTransfer.upload("127.0.0.1", "player", "secret", "save.dat", source);
        // The stored entry is read back from the fake file system itself, not over FTP, so the
        // check does not rely on any download path.
        FileEntry stored = (FileEntry) files.getEntry("/up/save.dat");
        try (InputStream in = stored.createInputStream()) {
            assertEquals("level=7", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void refusedLoginUploadsNothing() throws Exception {
        File source = File.createTempFile("save", ".dat");
        // The wrong password makes the server refuse the login. upload is expected to return
        // without throwing, and only the absence of the file is asserted.
        FtpTransfer.upload("127.0.0.1", "player", "wrong", "save.dat", source);
        assertFalse(files.exists("/up/save.dat"));
    }
}
