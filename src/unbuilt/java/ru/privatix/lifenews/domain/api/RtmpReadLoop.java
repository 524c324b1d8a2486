/*
 * Reads RTMP packets from the session's input until the thread is interrupted and dispatches each
 * by message type. Abort messages reset the pending data of the named chunk stream. Ping requests
 * are answered on chunk stream 2, and peer bandwidth messages are acknowledged on chunk stream 2
 * and also resize the socket send buffer. AMF0 commands go to the session's handleCommand. Any
 * IOException, end of stream included, interrupts the thread so the loop stops after the current
 * iteration.
 */
package ru.privatix.lifenews.domain.api;

import android.util.Log;

import java.io.EOFException;
import java.io.IOException;

public final class RtmpReadLoop implements java.lang.Runnable {
    public final RtmpSession connection;

    public final void run() {
        Log.d("RtmpConnection", "starting main rx handler loop");
        RtmpSession connection = this.connection;
        connection.getClass();
        // Thread.interrupted clears the interrupt flag as it checks it, so once the loop exits the
        // thread is no longer marked interrupted.
        while (!Thread.interrupted()) {
            try {

                RtmpPacket rxPkt = connection.packetReader.readPacket(connection.input);
                // A null packet is not dispatched; the loop simply reads again.
                if (rxPkt == null) {
                    continue;
                } else {

                    switch (((RtmpHeader)rxPkt.source).messageType) {
                        case ABORT: {
                            /* Drop the partial data of the aborted chunk stream. */
                            ChunkStreamRegistry chunkStreams = connection.chunkStreams;
                            int chunkStreamId = ((AbortPacket)rxPkt).chunkStreamId;
                            // Only the buffered partial data is cleared; the chunk stream entry
                            // stays in the registry.
                            chunkStreams.get(chunkStreamId).pendingData.reset();
                            break;
                        }
                        case USER_CONTROL_MESSAGE: {

                            /* Handle PING / PONG */
                            UserControlPacket userControl = (UserControlPacket)rxPkt;
                            switch (userControl.type) {
                                case PING_REQUEST: {
                                    ChunkStreamInfo chunkStream = connection.chunkStreams.get(2);
                                    Log.d("RtmpConnection", "handleRxPacketLoop(): Sending PONG reply..");
                                    // The reply is built from the received ping packet and the
                                    // info for chunk stream 2.
                                    UserControlPacket reply = new UserControlPacket(userControl, chunkStream);
                                    connection.sendPacket(reply);
                                    break;
                                }
                                case STREAM_EOF: {
                                    Log.i("RtmpConnection", "handleRxPacketLoop(): Stream EOF reached, closing RTMP writer...");
                                    // Stream EOF is only logged, and the loop keeps reading.
                                    break;
                                }
                                default:
                                    break;
                            }

                            break;
                        }
                        case WINDOW_ACKNOWLEDGEMENT_SIZE: {
                            WindowAckSizePacket windowAckSzPkt = (WindowAckSizePacket)rxPkt;
                            Log.d("RtmpConnection","handleRxPacketLoop(): " +
                                    "Setting acknowledgement window size: " +
                                    windowAckSzPkt.windowSize);
                            // The window size is only logged, and getClass throws if the chunk
                            // stream registry is null.
                            connection.chunkStreams.getClass();
                            break;
                        }
                        case SET_PEER_BANDWIDTH: {
                            /* Handle the new window acknowledgement size */
                            SetPeerBandwidthPacket setPeerBandwidthPkt = (SetPeerBandwidthPacket)rxPkt;
                            ChunkStreamRegistry chunkStreams = connection.chunkStreams;
                            int windowSz = setPeerBandwidthPkt.bandwidth;
                            chunkStreams.getClass();

                            ChunkStreamInfo chunkStream = chunkStreams.get(2);
                            Log.d("RtmpConnection", "handleRxPacketLoop(): Send acknowledgement window size: " + windowSz);
                            // The peer's bandwidth value is sent back as the acknowledgement
                            // window size. For example, a bandwidth of 2500000 sends an ack window
                            // of 2500000 and requests a socket send buffer of 2500000 bytes.
                            WindowAckSizePacket ackPkt = new WindowAckSizePacket(windowSz, chunkStream);
                            connection.sendPacket(ackPkt);

                            connection.socket.setSendBufferSize(windowSz);

                            break;
                        }
                        case COMMAND_AMF0: {
                            /* Handle "command messages", eg, remote procedure calls between client & server */
                            connection.handleCommand((CommandPacket) rxPkt);
                            break;
                        }
                        default:
                            // Unhandled types are logged as warnings and skipped, so the loop
                            // keeps running.
                            Log.w("RtmpConnection", "handleRxPacketLoop(): Not handling unimplemented/unknown packet of type: " + ((RtmpHeader)rxPkt.source).messageType);
                            break;
                    }
                }

            } catch (EOFException ex) {
                // An EOFException means the input ended; interrupting makes the while check fail
                // and ends the loop.
                Thread.currentThread().interrupt();
            } catch (IOException ex) {
                String message = ex.getMessage();
                // getClass only null-checks the listener before logging, and the listener is not
                // called here.
                connection.connectionListener.getClass();

                // Other IO errors are logged and also end the loop.
                Log.e("RtmpConnection", "Caught SocketException while reading/decoding packet, shutting down: " + message);
                Thread.currentThread().interrupt();
            }
        }
    }

    public RtmpReadLoop(RtmpSession connection) {

        this.connection = connection;
    }
}
