package cn.jiguang.dns;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

/** Sends one DNS query over UDP and waits for its answer until a deadline. */
public class UdpClient {

    public static byte[] sendQuery(SocketAddress local, SocketAddress remote, byte[] data, long endTime)
            throws IOException {
        try (DatagramSocket socket = new DatagramSocket(local)) {
            long timeout = endTime - System.currentTimeMillis();
            if (timeout <= 0) {
                throw new SocketTimeoutException();
            }
            socket.setSoTimeout((int) timeout);
            socket.connect(remote);
            socket.send(new DatagramPacket(data, data.length));
            byte[] buffer = new byte[65535];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            byte[] response = new byte[packet.getLength()];
            System.arraycopy(buffer, 0, response, 0, response.length);
            return response;
        }
    }
}
