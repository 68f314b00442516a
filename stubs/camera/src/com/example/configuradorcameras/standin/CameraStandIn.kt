// Stand-in for a field camera (a device): an Apache MINA sshd-core server and a JDK HTTP server on
// 127.0.0.1. Each SSH command runs as `chroot ROOT /bin/sh -c COMMAND` inside a temporary copy of
// stubs/camera/root, with Debian's busybox-static as /bin/busybox; nothing runs on the machine
// itself. GET /image.jpg answers with a JPEG encoded on each request.
package com.example.configuradorcameras.standin

import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import javax.imageio.ImageIO
import org.apache.sshd.server.SshServer
import org.apache.sshd.server.auth.password.PasswordAuthenticator
import org.apache.sshd.server.command.CommandFactory
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider
import org.apache.sshd.server.shell.ProcessShellFactory

/**
 * camera2 makes it a 2.0 camera (its wlandev) without the Wi-Fi time file; firmwareMarker adds
 * the 2.0 firmware update marker.
 */
class CameraStandIn(camera2: Boolean = false, firmwareMarker: Boolean = false) : Closeable {
    val root: Path = Files.createTempDirectory("camera-root")
    private val ssh = SshServer.setUpDefaultServer()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    var imageRequests = 0
        private set

    val sshPort: Int get() = ssh.port
    val httpPort: Int get() = http.address.port

    init {
        val source = Paths.get("stubs/camera/root")
        Files.walk(source).use { paths ->
            paths.forEach { path ->
                val target = root.resolve(source.relativize(path).toString())
                if (Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)) Files.createDirectories(target)
                else Files.copy(path, target, StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS)
            }
        }
        listOf("bin", "sbin", "usr/sbin", "tmp", "root").forEach { Files.createDirectories(root.resolve(it)) }
        Files.copy(Paths.get("/bin/busybox"), root.resolve("bin/busybox"), StandardCopyOption.COPY_ATTRIBUTES)
        check(ProcessBuilder("chroot", root.toString(), "/bin/busybox", "--install", "-s").start().waitFor() == 0)
        listOf("reboot", "halt", "poweroff", "init").forEach { Files.deleteIfExists(root.resolve("sbin/$it")) }
        file("tmp/majestic.state").writeText("running\n")
        if (camera2) {
            file("etc/fw_env").writeText("wlandev=rtl8733bu-gk7205v200-camhi\nwlanssid=FTR-CAM-20\n")
            file("etc/tempo_wifi.conf").delete()
        }
        if (firmwareMarker) file("etc/firmware2.0").writeText("2.0\n")

        ssh.host = "127.0.0.1"
        ssh.port = 0
        ssh.keyPairProvider = SimpleGeneratorHostKeyProvider(root.resolve("tmp/ssh_host_key"))
        ssh.passwordAuthenticator = PasswordAuthenticator { user, password, _ -> user == "root" && password == "12345" }
        ssh.commandFactory = CommandFactory { channel, command ->
            ProcessShellFactory(
                command, "chroot", root.toString(), "/usr/bin/env", "-i",
                "PATH=/usr/bin:/usr/sbin:/bin:/sbin", "HOME=/root", "/bin/sh", "-c", command
            ).createShell(channel)
        }
        ssh.start()

        http.createContext("/image.jpg") { exchange ->
            imageRequests++
            val image = BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply {
                color = Color(0x2E7D32)
                fillRect(0, 0, 320, 240)
                color = Color.WHITE
                fillRect((imageRequests * 40) % 280, 100, 40, 40)
                dispose()
            }
            val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "image/jpeg")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
    }

    /** A file of the camera, by its path without the leading slash. */
    fun file(path: String): File = root.resolve(path).toFile()

    /** What reboot, sysupgrade and the Majestic init script recorded. */
    fun log(): String = file("tmp/camera.log").takeIf { it.exists() }?.readText().orEmpty()

    override fun close() {
        ssh.stop(true)
        http.stop(0)
        Files.walk(root).use { paths -> paths.sorted(Comparator.reverseOrder()).forEach(Files::delete) }
    }
}
