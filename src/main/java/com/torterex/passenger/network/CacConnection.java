package com.torterex.passenger.network;

import android.util.Log;

import com.torterex.passenger.constant.CommandEnum;
import com.torterex.passenger.constant.CommandStatusType;
import com.torterex.passenger.constant.ServiceAccessType;
import com.torterex.passenger.constant.ServiceType;
import com.torterex.passenger.error.ErrorCode;
import com.torterex.passenger.error.PassengerError;
import com.torterex.passenger.error.PassengerException;
import com.torterex.passenger.listener.NetworkStateListener;
import com.torterex.passenger.listener.SessionStateListener;
import com.torterex.passenger.request.BaseRequest;
import com.torterex.passenger.response.NetworkResponse;
import com.torterex.passenger.utils.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

class CacConnection extends AbstractConnection {

    private static final String TAG = CacConnection.class.getSimpleName();
    private NetworkStateListener mNetworkStateListener;
    private SessionStateListener mSessionStateListener;
    private Socket mTcpSocket;

    // variables related only to TCP protocol
    private DataInputStream mDataInputStream;
    private DataOutputStream mDataOutputStream;

    @Override
    public void connect(final BaseRequest baseRequest, NetworkStateListener networkStateListener, SessionStateListener sessionStateListener) {

        // set proper state listener(s)
        this.mNetworkStateListener = networkStateListener;
        this.mSessionStateListener = sessionStateListener;

        if (baseRequest == null) {
            throwError(new PassengerException("BaseRequest value null", ErrorCode.NULL_VALUE_ERROR));
        } else {
            if (mTcpSocket == null || !mTcpSocket.isConnected() || mTcpSocket.isClosed()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            mTcpSocket = new Socket(baseRequest.getmServerIP(), baseRequest.getmPortNumber());
                            mTcpSocket.setReuseAddress(true);

                            mDataOutputStream = new DataOutputStream(mTcpSocket.getOutputStream());
                            mDataInputStream = new DataInputStream(mTcpSocket.getInputStream());

                            Log.d(TAG, CacConnection.this.toString());

                            readTCPStream();
                        } catch (IOException e) {
                            if (mTcpSocket != null && !mTcpSocket.isClosed()) {
                                try {
                                    mTcpSocket.close();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            throwError(e);
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public void update(byte[] data) {
        Log.d(TAG, toString());
        if (mTcpSocket != null && mTcpSocket.isConnected() && !mTcpSocket.isClosed()) {
            sendCommandToSentinelViaTCP(data);
        }
    }

    // Read Stream Data send by Sentinel device via TCP protocol ...
    private void readTCPStream() {
        try {
            while (true) {
                // read command
                byte[] commandId = new byte[2];
                mDataInputStream.readFully(commandId);
                Log.d(TAG, "(Header) CommandID : " + Arrays.toString(commandId));

                if (getCommandEnum(commandId) == CommandEnum.UNRECOGNIZED) {
                    Log.d(TAG, "Unrecognized command ... move to next");
                    byte[] skippedHeader = new byte[0x4];
                    mDataInputStream.readFully(skippedHeader);
                    mDataInputStream.readFully(new byte[Utils.byteArrayToInt(Arrays.copyOfRange(skippedHeader, 2, 4))]);
                    continue;
                }

                byte[] headerByteArray = new byte[0x4];
                mDataInputStream.readFully(headerByteArray);
                Log.d(TAG, "(Header) CountLength Array : " + Arrays.toString(headerByteArray));

                if (getCommandEnum(commandId) == CommandEnum.SESSION_END) {
                    if(mSessionStateListener != null) {
                        mSessionStateListener.onSessionEnd();
                    }
                    close();
                    break;
                }

                char dataLength = Utils.byteArrayToInt(Arrays.copyOfRange(headerByteArray, 2, 4));
                Log.d(TAG, "(Payload) Length : " + (int) dataLength);

                if(dataLength > '\u0000') {
                    byte[] dataByteArray = new byte[dataLength];
                    mDataInputStream.readFully(dataByteArray);
                    Log.d(TAG, "(Payload) DataArray : " + Arrays.toString(dataByteArray));
                    readReceivedTCPByteArray(getCommandEnum(commandId), dataByteArray);
                }
            }
        } catch (NullPointerException e) {
            Log.d(TAG, "NPE reading cac packet");
        } catch (EOFException e) {
            Log.d(TAG, "EOF reading cac packet");
        } catch (IOException e) {
            Log.d(TAG, "IOE reading cac packet");
        }
        close();
    }

    // Send command to sentinel device via TCP protocol ...
    private void sendCommandToSentinelViaTCP(byte[] msg) {

        Log.d(TAG, "queued cac command : " + Arrays.toString(msg));
        final byte[] command = msg;
        new Thread() {
            public void run() {
                if (mTcpSocket != null && mTcpSocket.isBound()) {

                    if (command.length >= 0 && (command.length > 0)) {
                        try {
                            // write to the output stream object on the socket connection itself and then flush it
                            mDataOutputStream.write(command, 0, command.length);
                            Log.d(TAG, "cac command sent : " + Arrays.toString(command));
                            mDataOutputStream.flush();
                        } catch (IOException e) {
                            Log.e(TAG, "OOPS. send command over tcp exception: " + e.getMessage());
                        } catch (NullPointerException e) {
                            Log.e(TAG, "OOPS. send command over tcp npe");
                        }
                    } else {
                        Log.d(TAG, "enqueued bytes " + (command.length < 0 ? "are of negative length" : "array out of bound") + ", so, not sent.");
                    }
                }
            }
        }.start();
    }

    private void readReceivedTCPByteArray(CommandEnum commandEnum, byte[] receiveData) {

        switch(commandEnum) {
            case ACKNOWLEDGE:

                byte[] status = Arrays.copyOfRange(receiveData, 0, 2);
                byte[] count = Arrays.copyOfRange(receiveData, 2, 4);
                Log.d(TAG, "Ack Value (Type) : " + CommandStatusType.forValue(Utils.byteArrayToInt(status)) + " (CountId) : " + (int) Utils.byteArrayToInt(count));
                break;

            case PITCH_RESPONSE:

                byte[] gimbalByteValue = Arrays.copyOfRange(receiveData, 0, 2);
                int toGimbalValue = ByteBuffer.wrap(gimbalByteValue).order(ByteOrder.LITTLE_ENDIAN).getShort();
                Log.d(TAG, "gimbal value updated to : " + toGimbalValue);
                if(mSessionStateListener != null) {
                    mSessionStateListener.onGimbalValuesUpdated(toGimbalValue);
                }
                break;

            case DEVICE_INFO_RESPONSE:

                String serialNum = "unknown";
                byte[] model = Arrays.copyOfRange(receiveData, 0, 2);
                byte[] firmwareVersion = Arrays.copyOfRange(receiveData, 2, 6);
                if (receiveData.length > 6) {
                    byte[] serialNumber = Arrays.copyOfRange(receiveData, 6, receiveData.length);
                    try {
                        serialNum = new String(serialNumber, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                Log.d(TAG, "DeviceInfo : (ModelNumber) : " + (int) Utils.byteArrayToInt(model) + " (F/W Version) : " + ByteBuffer.wrap(firmwareVersion).order(ByteOrder.LITTLE_ENDIAN).getInt() +" (S/N Number) : " + serialNum.trim());

                if(mSessionStateListener != null) {
                    mSessionStateListener.onDeviceInfoResponseReceived(Utils.byteArrayToInt(model), ByteBuffer.wrap(firmwareVersion).order(ByteOrder.LITTLE_ENDIAN).getInt(), serialNum);
                }

                break;

            case SERVICE_ACCESS_RESPONSE:

                byte[] serviceRequested = Arrays.copyOfRange(receiveData, 0, 2);
                byte[] isAccessible = Arrays.copyOfRange(receiveData, 2, 4);
                Log.d(TAG, "access response for service : " + ServiceType.forValue(Utils.byteArrayToInt(serviceRequested)) + " given access value of : " + ServiceAccessType.forValue(Utils.byteArrayToInt(isAccessible)));

                if(mNetworkStateListener != null) {
                    NetworkResponse networkResponse = new NetworkResponse();
                    networkResponse.setmResponseByte(receiveData);
                    mNetworkStateListener.onSuccess(networkResponse);
                }
                break;

            case SERVICE_ACCESS_UPDATE:

                byte[] serviceRequestUpdated = Arrays.copyOfRange(receiveData, 0, 2);
                byte[] isAccessibleOnUpdate = Arrays.copyOfRange(receiveData, 2, 4);
                Log.d(TAG, "access updated for service : " + ServiceType.forValue(Utils.byteArrayToInt(serviceRequestUpdated)) + " with access value of : " + ServiceAccessType.forValue(Utils.byteArrayToInt(isAccessibleOnUpdate)));


                if(mSessionStateListener != null) {
                    mSessionStateListener.onServiceUpdateReceived(ServiceType.forValue(Utils.byteArrayToInt(serviceRequestUpdated)), ServiceAccessType.forValue(Utils.byteArrayToInt(isAccessibleOnUpdate)));
                }
                break;

        }
    }

    // return the command from byteArray
    private CommandEnum getCommandEnum(byte[] headerByte) {
        byte[] idByteArr = Arrays.copyOfRange(headerByte, 0, 2);
        Log.d(TAG, "(Command) : " + CommandEnum.forValue(Utils.byteArrayToInt(idByteArr)) + " (CorrespondingIntegerValue) : " + (int) Utils.byteArrayToInt(idByteArr) );
        return CommandEnum.forValue(Utils.byteArrayToInt(idByteArr));
    }

    // close socket
    public synchronized void close() {
        try {
            if (mTcpSocket != null && !mTcpSocket.isInputShutdown()) {
                mTcpSocket.shutdownInput();
            }
            if (mTcpSocket != null && !mTcpSocket.isOutputShutdown()) {
                mTcpSocket.shutdownOutput();
            }
            if (mTcpSocket != null && mTcpSocket.isConnected() && !mTcpSocket.isClosed()) {
                mTcpSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mTcpSocket != null) {
                try {
                    mTcpSocket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            mTcpSocket = null;
            mDataInputStream = null;
            mDataOutputStream = null;
        }
    }

    private void throwError(Exception exception) {
        if (exception.getMessage() != null) {
            Log.d(TAG, exception.getMessage());
        }
        PassengerError passengerError = new PassengerError(exception);
        if(mNetworkStateListener != null) {
            mNetworkStateListener.onError(passengerError);
        }
    }

    public String toString() {
        if (mTcpSocket == null) {
            return "CacSock : Null";
        } else {
            return "CacSockStatus [" +
                    "Bound : " + (mTcpSocket.isBound() ? "Yes" : "No") +
                    ", Connected : " + (mTcpSocket.isConnected() ? "Yes" : "No") +
                    ", Closed : " + (mTcpSocket.isClosed() ? "Yes" : "No") +
                    ", OutputShut : " + (mTcpSocket.isOutputShutdown() ? "Yes" : "No") +
                    ", InputShut : " + (mTcpSocket.isInputShutdown() ? "Yes" : "No");
        }
    }

}
