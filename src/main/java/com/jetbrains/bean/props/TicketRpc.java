/*
 * Builds and sends licence-ticket requests (ping, obtain, prolong, release) to a server and
 * returns the typed response. Each public method takes or rebuilds a 64-bit key, derives sub-keys
 * from it by XOR with fixed constants, and looks up and calls its helper methods through
 * ReflectionBridge by numeric id and that key. The ticket methods gather request fields from those
 * helpers, set the build number and environment, and hand the request, host and a derived key to a
 * send call. sendRequest performs the send and, for OK responses, checks a signed value and its
 * numeric limit. Messages for its exceptions come from a small string table that is unpacked once
 * in the static initializer and decoded lazily by decryptString.
 */
package com.jetbrains.bean.props;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.requests.ObtainTicketRequest;
import com.jetbrains.ls.requests.PingRequest;
import com.jetbrains.ls.requests.ProlongTicketRequest;
import com.jetbrains.ls.requests.ReleaseTicketRequest;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only static members, so it is used without an instance; every public method wraps its body
 * in a catch-all that rethrows through rethrowUnchecked, so callers see the original exception
 * type rather than a wrapper.
 */
public class TicketRpc extends RpcBase {
    /**
     * Encoded string table filled once by the static initializer; decryptString reads it by index
     * and never changes it.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache of decoded strings, the same size as encodedStrings; a null slot means that index
     * has not been decoded yet.
     */
    private static final String[] decodedStrings;

    /**
     * Throws any Throwable without wrapping it: the cast to T is unchecked and erased, so checked
     * exceptions pass through as they are. It never returns normally; the return type exists only
     * so callers can write "throw rethrowUnchecked(e)" and satisfy the compiler's flow analysis.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }

    // Unpacks the length-prefixed string table.
    static {
        // Three slots, so the packed data is expected to hold exactly three chunks; a fourth would
        // overflow the array.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is fixed here; the length of each later chunk is read from the
        // character that follows the previous chunk.
        char chunkLength = 'K';
        // Starts at -1 because the loop increments pos before reading, which places the first
        // chunk at offset 0 and steps over each length character afterwards.
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int charIndex = 0;
            // Chunks of at most one char are decoded before the length check.
            boolean skipCheck = chars.length <= 1;
            while (skipCheck || charIndex < chars.length) {
                skipCheck = false;
                int mask;
                // The mask repeats every seven characters by position within the chunk. For
                // example, index 0 uses 103, so the character is XORed with 29 ^ 103 = 122; index
                // 2 uses 3, giving 29 ^ 3 = 30; index 7 wraps back to 103.
                switch (charIndex % 7) {
                    case 0:
                        mask = 103;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 1;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (29 ^ mask));
                charIndex++;
            }
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            // After the chunk, pos lands on the next length character. Once it reaches the packed
            // length, no chunks remain and the loop ends.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        encodedStrings = decoded;
        // Left empty so decryptString fills each slot on first use.
        decodedStrings = new String[3];
    }

    /**
     * The key arrives split across keyHigh, keyMid and keyLow and is rebuilt here. The request is
     * then filled through reflective setter calls and sent, and the response from the send call is
     * cast to PingResponse, so a response of another type fails with ClassCastException.
     */
    public static PingResponse ping(int keyHigh, String serverHost, String machineId, short keyMid, Map environment, int keyLow) throws Checksums, IOException {
        try {
            // Packs the three key parts into one key.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Each helper gets its own derived key, key XOR a fixed constant. Changing a constant
            // changes what the matching callee receives.
            long machineKey = key ^ 0x355f2b982a3cL;
            // Splits machineKey back into the (int, short, int) form the machine helper takes: the
            // top 32 bits, bits 16 to 31, and the low 16 bits. This is the reverse of the packing
            // above.
            int machineKeyHigh = (int) (machineKey >>> 32);
            int machineKeyMid = (int) (machineKey << 32 >>> 48);
            int machineKeyLow = (int) (machineKey << 48 >>> 48);
            long secondKey = key ^ 0x252c77cf583aL;
            long thirdKey = key ^ 0x569618adfe0eL;
            long buildKey = key ^ 0x1c6145e32f8dL;
            long sendKey = key ^ 0x1dd292b8e60cL;
            PingRequest pingRequest = new PingRequest();
            Object[] machineArgs = ReflectionBridge.args(machineKeyHigh, machineId, (short) machineKeyMid, machineKeyLow);
            // Each ReflectionBridge.method call pairs a numeric id with the rebuilt key, and the
            // result is invoked with a null receiver, so it must resolve to a static method.
            // Setter ids are instead invoked on pingRequest.
            Method machineMethod = ReflectionBridge.method(-4937723864317148161L, key);
            Object machineValue;
            try {
                machineValue = machineMethod.invoke(null, machineArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the helper's own exception reaches the outer
                // catch and is rethrown unchanged. Every later invoke in this class follows the
                // same pattern.
                throw e.getTargetException();
            }
            Object[] setMachineArgs = ReflectionBridge.args(machineValue);
            Method setMachineMethod = ReflectionBridge.method(-4977761741716670803L, key);
            try {
                setMachineMethod.invoke(pingRequest, setMachineArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionBridge.args(secondKey);
            Method secondMethod = ReflectionBridge.method(-4977730667119652585L, key);
            Object secondValue;
            try {
                secondValue = secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setSecondArgs = ReflectionBridge.args(secondValue);
            Method setSecondMethod = ReflectionBridge.method(-4977633988150562140L, key);
            try {
                setSecondMethod.invoke(pingRequest, setSecondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = ReflectionBridge.args(thirdKey);
            Method thirdMethod = ReflectionBridge.method(-4977591254175780646L, key);
            Object thirdValue;
            try {
                thirdValue = thirdMethod.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setThirdArgs = ReflectionBridge.args(thirdValue);
            Method setThirdMethod = ReflectionBridge.method(-4977507399715202942L, key);
            try {
                setThirdMethod.invoke(pingRequest, setThirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] machineIdArgs = ReflectionBridge.args(machineId);
            Method setMachineIdMethod = ReflectionBridge.method(-4977416375936437476L, key);
            try {
                setMachineIdMethod.invoke(pingRequest, machineIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionBridge.args(buildKey);
            Method buildMethod = ReflectionBridge.method(-5126543208986823510L, key);
            String buildNumber;
            try {
                // The build helper must return a String; any other type fails the cast.
                buildNumber = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            pingRequest.setBuildNumber(buildNumber);
            Object[] timeArgs = ReflectionBridge.noArgs();
            Method timeMethod = ReflectionBridge.method(-5123915605788036018L, key);
            long currentTimeStamp;
            try {
                // Unboxes the helper's Long result, so a null return would throw
                // NullPointerException here.
                currentTimeStamp = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setTimeArgs = ReflectionBridge.args(currentTimeStamp);
            Method setTimeMethod = ReflectionBridge.method(-4977366172744686539L, key);
            try {
                setTimeMethod.invoke(pingRequest, setTimeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] environmentArgs = ReflectionBridge.args(environment);
            Method setEnvironmentMethod = ReflectionBridge.method(-4977286387580105610L, key);
            try {
                setEnvironmentMethod.invoke(pingRequest, environmentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The send call takes host, request and a derived key in that order.
            Object[] sendArgs = ReflectionBridge.args(serverHost, pingRequest, sendKey);
            Method sendMethod = ReflectionBridge.method(-4977185841654560407L, key);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (PingResponse) response;
        }
        catch (Throwable exception) {
            throw TicketRpc.rethrowUnchecked(exception);
        }
    }

    /**
     * Unlike ping, this method takes the key already packed as a long. The timestamp and four
     * derived strings are computed first because the ObtainTicketRequest constructor needs them
     * all, and only then are the build number and environment set.
     */
    public static ObtainTicketResponse obtainTicket(String serverHost, String machineId, int compilationSessionId, int callerId, boolean isDaemonCall, Map environment, long key) throws Checksums, IOException {
        try {
            long machineKey = key ^ 0x5cfcfa8985b5L;
            int machineKeyHigh = (int) (machineKey >>> 32);
            int machineKeyMid = (int) (machineKey << 32 >>> 48);
            int machineKeyLow = (int) (machineKey << 48 >>> 48);
            long secondKey = key ^ 0x3f35c9bc5187L;
            long thirdKey = key ^ 0x4c8fa6def7b3L;
            long fourthKey = key ^ 0x21615bba06dbL;
            // fourthKey is split into (int, short, int) the same way as machineKey, because the
            // fourth helper takes that form without a String argument.
            int fourthKeyHigh = (int) (fourthKey >>> 32);
            int fourthKeyMid = (int) (fourthKey << 32 >>> 48);
            int fourthKeyLow = (int) (fourthKey << 48 >>> 48);
            long buildKey = key ^ 0x75c294f28004L;
            long sendKey = key ^ 0x747143a94985L;
            Object[] timeArgs = ReflectionBridge.noArgs();
            // The timestamp is taken before the other helpers run, so it records when the request
            // was started rather than when it was sent.
            Method timeMethod = ReflectionBridge.method(1688102487250033607L, key);
            long currentTimeStamp;
            try {
                currentTimeStamp = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] machineArgs = ReflectionBridge.args(machineKeyHigh, machineId, (short) machineKeyMid, machineKeyLow);
            Method machineMethod = ReflectionBridge.method(1508925698800741494L, key);
            String machineValue;
            try {
                machineValue = (String) machineMethod.invoke(null, machineArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionBridge.args(secondKey);
            Method secondMethod = ReflectionBridge.method(1541746764922707795L, key);
            String secondValue;
            try {
                secondValue = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = ReflectionBridge.args(thirdKey);
            Method thirdMethod = ReflectionBridge.method(1541046871665049246L, key);
            String thirdValue;
            try {
                thirdValue = (String) thirdMethod.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fourthArgs = ReflectionBridge.args(fourthKeyHigh, (short) fourthKeyMid, fourthKeyLow);
            Method fourthMethod = ReflectionBridge.method(1680907360110461004L, key);
            String fourthValue;
            try {
                fourthValue = (String) fourthMethod.invoke(null, fourthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Argument order matters here: timestamp, machineId, the three caller values, then the
            // four derived strings in the order computed above.
            ObtainTicketRequest request = new ObtainTicketRequest(currentTimeStamp, machineId, compilationSessionId, callerId, isDaemonCall, machineValue, secondValue, thirdValue, fourthValue);
            Object[] buildArgs = ReflectionBridge.args(buildKey);
            Method buildMethod = ReflectionBridge.method(1680886918951705379L, key);
            String buildNumber;
            try {
                buildNumber = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            request.setBuildNumber(buildNumber);
            Object[] environmentArgs = ReflectionBridge.args(environment);
            Method setEnvironmentMethod = ReflectionBridge.method(1541438084736295935L, key);
            try {
                setEnvironmentMethod.invoke(request, environmentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sendArgs = ReflectionBridge.args(serverHost, request, sendKey);
            Method sendMethod = ReflectionBridge.method(1541377292863940320L, key);
            Object abstractFloatingResponse;
            try {
                abstractFloatingResponse = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ObtainTicketResponse) abstractFloatingResponse;
        }
        catch (Throwable exception) {
            throw TicketRpc.rethrowUnchecked(exception);
        }
    }

    /**
     * Follows the same sequence as obtainTicket, with its own XOR constants and method ids, but
     * builds a ProlongTicketRequest that carries a ticket id.
     */
    public static ProlongTicketResponse prolongTicket(String serverHost, long key, String ticketId, String machineId, Map environment) throws Checksums, IOException {
        try {
            long machineKey = key ^ 0xf586a46d169L;
            int machineKeyHigh = (int) (machineKey >>> 32);
            int machineKeyMid = (int) (machineKey << 32 >>> 48);
            int machineKeyLow = (int) (machineKey << 48 >>> 48);
            long secondKey = key ^ 0x6c915973055bL;
            long thirdKey = key ^ 0x1f2b3611a36fL;
            long fourthKey = key ^ 0x72c5cb755207L;
            int fourthKeyHigh = (int) (fourthKey >>> 32);
            int fourthKeyMid = (int) (fourthKey << 32 >>> 48);
            int fourthKeyLow = (int) (fourthKey << 48 >>> 48);
            long buildKey = key ^ 0x2666043dd4d8L;
            long sendKey = key ^ 0x27d5d3661d59L;
            Object[] timeArgs = ReflectionBridge.noArgs();
            Method timeMethod = ReflectionBridge.method(4877692929062375195L, key);
            long currentTimeStamp;
            try {
                currentTimeStamp = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] machineArgs = ReflectionBridge.args(machineKeyHigh, machineId, (short) machineKeyMid, machineKeyLow);
            Method machineMethod = ReflectionBridge.method(4624233959691565226L, key);
            String machineValue;
            try {
                machineValue = (String) machineMethod.invoke(null, machineArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionBridge.args(secondKey);
            Method secondMethod = ReflectionBridge.method(4735870527537417103L, key);
            String secondValue;
            try {
                secondValue = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = ReflectionBridge.args(thirdKey);
            Method thirdMethod = ReflectionBridge.method(4737424328174152258L, key);
            String thirdValue;
            try {
                thirdValue = (String) thirdMethod.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fourthArgs = ReflectionBridge.args(fourthKeyHigh, (short) fourthKeyMid, fourthKeyLow);
            Method fourthMethod = ReflectionBridge.method(4868281185953256592L, key);
            String fourthValue;
            try {
                fourthValue = (String) fourthMethod.invoke(null, fourthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Passes ticketId before machineId. releaseTicket passes them in the opposite order to
            // its constructor, and because both are Strings a swap would compile without error.
            ProlongTicketRequest request = new ProlongTicketRequest(currentTimeStamp, ticketId, machineId, machineValue, secondValue, thirdValue, fourthValue);
            Object[] buildArgs = ReflectionBridge.args(buildKey);
            Method buildMethod = ReflectionBridge.method(4868362728793231359L, key);
            String buildNumber;
            try {
                buildNumber = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            request.setBuildNumber(buildNumber);
            Object[] environmentArgs = ReflectionBridge.args(environment);
            Method setEnvironmentMethod = ReflectionBridge.method(4735564016309008163L, key);
            try {
                setEnvironmentMethod.invoke(request, environmentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sendArgs = ReflectionBridge.args(serverHost, request, sendKey);
            Method sendMethod = ReflectionBridge.method(4735607437012070972L, key);
            Object abstractFloatingResponse;
            try {
                abstractFloatingResponse = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ProlongTicketResponse) abstractFloatingResponse;
        }
        catch (Throwable exception) {
            throw TicketRpc.rethrowUnchecked(exception);
        }
    }

    /**
     * Follows the same sequence as prolongTicket with its own constants and ids; the response must
     * be a ReleaseTicketResponse or the final cast fails.
     */
    public static ReleaseTicketResponse releaseTicket(String serverHost, String ticketId, String machineId, long key, Map environment) throws Checksums, IOException {
        try {
            long machineKey = key ^ 0x7593ddbe3831L;
            int machineKeyHigh = (int) (machineKey >>> 32);
            int machineKeyMid = (int) (machineKey << 32 >>> 48);
            int machineKeyLow = (int) (machineKey << 48 >>> 48);
            long secondKey = key ^ 0x165aee8bec03L;
            long thirdKey = key ^ 0x65e081e94a37L;
            long fourthKey = key ^ 0x80e7c8dbb5fL;
            int fourthKeyHigh = (int) (fourthKey >>> 32);
            int fourthKeyMid = (int) (fourthKey << 32 >>> 48);
            int fourthKeyLow = (int) (fourthKey << 48 >>> 48);
            long buildKey = key ^ 0x5cadb3c53d80L;
            long sendKey = key ^ 0x5d1e649ef401L;
            Object[] timeArgs = ReflectionBridge.noArgs();
            Method timeMethod = ReflectionBridge.method(-6131244985778280893L, key);
            long currentTimeStamp;
            try {
                currentTimeStamp = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] machineArgs = ReflectionBridge.args(machineKeyHigh, machineId, (short) machineKeyMid, machineKeyLow);
            Method machineMethod = ReflectionBridge.method(-6236097339567746574L, key);
            String machineValue;
            try {
                machineValue = (String) machineMethod.invoke(null, machineArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionBridge.args(secondKey);
            Method secondMethod = ReflectionBridge.method(-6277652926313471273L, key);
            String secondValue;
            try {
                secondValue = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = ReflectionBridge.args(thirdKey);
            Method thirdMethod = ReflectionBridge.method(-6276104076935183590L, key);
            String thirdValue;
            try {
                thirdValue = (String) thirdMethod.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fourthArgs = ReflectionBridge.args(fourthKeyHigh, (short) fourthKeyMid, fourthKeyLow);
            Method fourthMethod = ReflectionBridge.method(-6136188329310356024L, key);
            String fourthValue;
            try {
                fourthValue = (String) fourthMethod.invoke(null, fourthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Passes machineId before ticketId, the reverse of ProlongTicketRequest's constructor.
            ReleaseTicketRequest request = new ReleaseTicketRequest(currentTimeStamp, machineId, ticketId, machineValue, secondValue, thirdValue, fourthValue);
            Object[] buildArgs = ReflectionBridge.args(buildKey);
            Method buildMethod = ReflectionBridge.method(-6136263549690829145L, key);
            String buildNumber;
            try {
                buildNumber = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            request.setBuildNumber(buildNumber);
            Object[] environmentArgs = ReflectionBridge.args(environment);
            Method setEnvironmentMethod = ReflectionBridge.method(-6277911596006072709L, key);
            try {
                setEnvironmentMethod.invoke(request, environmentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sendArgs = ReflectionBridge.args(serverHost, request, sendKey);
            Method sendMethod = ReflectionBridge.method(-6277952923180360860L, key);
            Object abstractFloatingResponse;
            try {
                abstractFloatingResponse = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ReleaseTicketResponse) abstractFloatingResponse;
        }
        catch (Throwable exception) {
            throw TicketRpc.rethrowUnchecked(exception);
        }
    }

    @NotNull
    public static AbstractFloatingResponse sendRequest(String serverHost, AbstractRequest request, long key) throws Checksums, IOException {
        try {
            long requestKey = key ^ 0x5775e9cbbd8fL;
            // requestKey is split into (int, short, int) to match the send helper's parameter
            // layout, with host and request placed between the key parts.
            int requestKeyHigh = (int) (requestKey >>> 32);
            int requestKeyMid = (int) (requestKey << 32 >>> 48);
            int requestKeyLow = (int) (requestKey << 48 >>> 48);
            long verifyKey = key ^ 0x6eabdfda93a3L;
            // Read once, before sending; the result selects which branches below run.
            int[] flags = Checksums.getFlags();
            Object[] sendArgs = ReflectionBridge.args(requestKeyHigh, serverHost, request, (short) requestKeyMid, requestKeyLow);
            Method sendMethod = ReflectionBridge.method(6692790274918459744L, key);
            Object result;
            try {
                result = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The send helper's result is not the response itself; the response is held in a field
            // of it, read here by reflection.
            AbstractFloatingResponse response = (AbstractFloatingResponse) ReflectionBridge.field(6779544770919798059L, key).get(result);
            if (flags != null) {
                return response;
            }
            // A failure code from the server is passed back to the caller unchanged rather than
            // thrown.
            if (response.getResponseCode() != ResponseCode.OK) {
                return response;
            }
            // An OK response carries a signed value whose numeric prefix is checked after verification.
            Object[] signedValueArgs = ReflectionBridge.noArgs();
            Method signedValueMethod = ReflectionBridge.method(6692848855979648548L, key);
            String signedValue;
            try {
                signedValue = (String) signedValueMethod.invoke(response, signedValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                if (signedValue == null) {
                    // A missing signed value on an OK response is rejected with a Checksums
                    // exception before any verification is tried.
                    throw wrapException(new Checksums(decryptString(786813210 - 11816, -786813210 - -447, (int) key)));
                }
                Object[] signatureArgs = ReflectionBridge.noArgs();
                Method signatureMethod = ReflectionBridge.method(6692929030965806883L, key);
                Object signature;
                try {
                    signature = signatureMethod.invoke(response, signatureArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The verify helper gets the signed value, the signature object, a derived key and
                // an empty LicenseCheckException array. Any exception it throws is unwrapped below
                // and leaves this method unchanged.
                Object[] verifyArgs = ReflectionBridge.args(signedValue, signature, verifyKey, new LicenseCheckException[]{});
                Method verifyMethod = ReflectionBridge.method(6834248956915404703L, key);
                try {
                    verifyMethod.invoke(null, verifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Takes the digits before the first ':' (char code 58) as a long limit. For example,
            // "12345:xyz" gives 12345. If there is no ':', indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException; a non-numeric prefix throws NumberFormatException.
            // Both are rethrown as they are.
            long limit = Long.parseLong(signedValue.substring(0, signedValue.indexOf(58)));
            Object[] currentArgs = ReflectionBridge.noArgs();
            Method currentMethod = ReflectionBridge.method(6838764644255175234L, key);
            long current;
            try {
                // The value to compare against comes from a no-arg static helper and is unboxed,
                // so a null return throws NullPointerException.
                current = (Long) currentMethod.invoke(null, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only a limit strictly below the current value is rejected. An equal value passes, as
            // in 12345 against 12345.
            if (limit < current) {
                throw wrapException(new Checksums(decryptString(786813210 - 11815, -786813210 - 5702, (int) key)));
            }
            if (flags == null) {
                return response;
            }
            throw wrapException(new Checksums(decryptString(786813210 - 11816, -786813210 - -447, (int) key)));
        }
        catch (Throwable exception) {
            throw TicketRpc.rethrowUnchecked(exception);
        }
    }

    /**
     * Rebuilds the key from its three parts in the same way as ping. It then decodes an expected
     * string and picks one of two helper calls depending on whether value matches it, returning
     * that helper's String.
     */
    public static String resolveValue(int keyHigh, String value, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long matchKey = key ^ 0x53868b9ba1eeL;
            long fallbackKey = key ^ 0x7a2450327f60L;
            int[] flags = Checksums.getFlags();
            // Decodes the string to compare against. The (int) key argument means the key's low 32
            // bits take part in choosing and decoding the table entry.
            String expected = TicketRpc.decryptString(-1748604870 + -(char) -1671, 1748735940 - (char) -20437, (int) key);
            if (flags != null) {
                return expected;
            }
            // equals on the decoded string is called with value as the argument, so a null value
            // simply fails to match and goes to the fallback call.
            if (expected.equals(value)) {
                Object[] matchArgs = ReflectionBridge.args(matchKey);
                Method matchMethod = ReflectionBridge.method(-8011152566210288094L, key);
                try {
                    // The matching branch returns directly, so the fallback call below runs only
                    // on a mismatch.
                    return (String) matchMethod.invoke(null, matchArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] fallbackArgs = ReflectionBridge.args(fallbackKey);
            Method fallbackMethod = ReflectionBridge.method(-7861723026036895920L, key);
            try {
                return (String) fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw TicketRpc.rethrowUnchecked(throwable);
        }
    }

    /**
     * Picks a table slot from offset and callerHash, decodes it on first use, caches it and
     * returns it. Later calls for the same slot return the cached string whatever seed and
     * callerHash they pass, so the first call decides the cached value.
     */
    private static String decryptString(int offset, int seed, int callerHash) {
        // XORs offset, callerHash and a fixed constant and keeps the low 16 bits. Because the
        // tables hold three entries, callers must pass values that give 0, 1 or 2, or this throws
        // ArrayIndexOutOfBoundsException.
        int index = (offset ^ callerHash ^ 0xfffffd97) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] characters = encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the first encoded character selects a byte-sized shift from the
            // table below; values from 255 upward fall to the default.
            switch (characters[0] & 0xff) {
                case 0: shift = 187; break;
                case 1: shift = 64; break;
                case 2: shift = 228; break;
                case 3: shift = 226; break;
                case 4: shift = 61; break;
                case 5: shift = 223; break;
                case 6: shift = 252; break;
                case 7: shift = 91; break;
                case 8: shift = 254; break;
                case 9: shift = 7; break;
                case 10: shift = 211; break;
                case 11: shift = 52; break;
                case 12: shift = 4; break;
                case 13: shift = 126; break;
                case 14: shift = 46; break;
                case 15: shift = 131; break;
                case 16: shift = 179; break;
                case 17: shift = 225; break;
                case 18: shift = 56; break;
                case 19: shift = 208; break;
                case 20: shift = 93; break;
                case 21: shift = 192; break;
                case 22: shift = 155; break;
                case 23: shift = 60; break;
                case 24: shift = 18; break;
                case 25: shift = 8; break;
                case 26: shift = 96; break;
                case 27: shift = 112; break;
                case 28: shift = 31; break;
                case 29: shift = 87; break;
                case 30: shift = 88; break;
                case 31: shift = 26; break;
                case 32: shift = 186; break;
                case 33: shift = 100; break;
                case 34: shift = 149; break;
                case 35: shift = 86; break;
                case 36: shift = 197; break;
                case 37: shift = 106; break;
                case 38: shift = 33; break;
                case 39: shift = 59; break;
                case 40: shift = 206; break;
                case 41: shift = 117; break;
                case 42: shift = 97; break;
                case 43: shift = 218; break;
                case 44: shift = 245; break;
                case 45: shift = 83; break;
                case 46: shift = 49; break;
                case 47: shift = 2; break;
                case 48: shift = 74; break;
                case 49: shift = 110; break;
                case 50: shift = 237; break;
                case 51: shift = 173; break;
                case 52: shift = 175; break;
                case 53: shift = 142; break;
                case 54: shift = 39; break;
                case 55: shift = 200; break;
                case 56: shift = 128; break;
                case 57: shift = 181; break;
                case 58: shift = 207; break;
                case 59: shift = 123; break;
                case 60: shift = 167; break;
                case 61: shift = 214; break;
                case 62: shift = 147; break;
                case 63: shift = 77; break;
                case 64: shift = 115; break;
                case 65: shift = 217; break;
                case 66: shift = 81; break;
                case 67: shift = 90; break;
                case 68: shift = 231; break;
                case 69: shift = 80; break;
                case 70: shift = 92; break;
                case 71: shift = 58; break;
                case 72: shift = 13; break;
                case 73: shift = 190; break;
                case 74: shift = 85; break;
                case 75: shift = 133; break;
                case 76: shift = 107; break;
                case 77: shift = 28; break;
                case 78: shift = 146; break;
                case 79: shift = 125; break;
                case 80: shift = 0; break;
                case 81: shift = 108; break;
                case 82: shift = 216; break;
                case 83: shift = 16; break;
                case 84: shift = 15; break;
                case 85: shift = 67; break;
                case 86: shift = 1; break;
                case 87: shift = 184; break;
                case 88: shift = 55; break;
                case 89: shift = 220; break;
                case 90: shift = 221; break;
                case 91: shift = 140; break;
                case 92: shift = 134; break;
                case 93: shift = 78; break;
                case 94: shift = 76; break;
                case 95: shift = 219; break;
                case 96: shift = 209; break;
                case 97: shift = 29; break;
                case 98: shift = 232; break;
                case 99: shift = 166; break;
                case 100: shift = 171; break;
                case 101: shift = 14; break;
                case 102: shift = 235; break;
                case 103: shift = 62; break;
                case 104: shift = 238; break;
                case 105: shift = 157; break;
                case 106: shift = 199; break;
                case 107: shift = 95; break;
                case 108: shift = 151; break;
                case 109: shift = 137; break;
                case 110: shift = 188; break;
                case 111: shift = 36; break;
                case 112: shift = 32; break;
                case 113: shift = 104; break;
                case 114: shift = 119; break;
                case 115: shift = 141; break;
                case 116: shift = 65; break;
                case 117: shift = 178; break;
                case 118: shift = 176; break;
                case 119: shift = 12; break;
                case 120: shift = 136; break;
                case 121: shift = 130; break;
                case 122: shift = 66; break;
                case 123: shift = 19; break;
                case 124: shift = 210; break;
                case 125: shift = 227; break;
                case 126: shift = 73; break;
                case 127: shift = 41; break;
                case 128: shift = 48; break;
                case 129: shift = 82; break;
                case 130: shift = 212; break;
                case 131: shift = 63; break;
                case 132: shift = 224; break;
                case 133: shift = 143; break;
                case 134: shift = 150; break;
                case 135: shift = 114; break;
                case 136: shift = 194; break;
                case 137: shift = 3; break;
                case 138: shift = 156; break;
                case 139: shift = 243; break;
                case 140: shift = 162; break;
                case 141: shift = 240; break;
                case 142: shift = 118; break;
                case 143: shift = 120; break;
                case 144: shift = 191; break;
                case 145: shift = 249; break;
                case 146: shift = 205; break;
                case 147: shift = 154; break;
                case 148: shift = 139; break;
                case 149: shift = 198; break;
                case 150: shift = 246; break;
                case 151: shift = 251; break;
                case 152: shift = 24; break;
                case 153: shift = 145; break;
                case 154: shift = 148; break;
                case 155: shift = 54; break;
                case 156: shift = 17; break;
                case 157: shift = 132; break;
                case 158: shift = 22; break;
                case 159: shift = 122; break;
                case 160: shift = 164; break;
                case 161: shift = 241; break;
                case 162: shift = 230; break;
                case 163: shift = 236; break;
                case 164: shift = 121; break;
                case 165: shift = 23; break;
                case 166: shift = 79; break;
                case 167: shift = 253; break;
                case 168: shift = 135; break;
                case 169: shift = 9; break;
                case 170: shift = 30; break;
                case 171: shift = 158; break;
                case 172: shift = 34; break;
                case 173: shift = 160; break;
                case 174: shift = 229; break;
                case 175: shift = 84; break;
                case 176: shift = 57; break;
                case 177: shift = 239; break;
                case 178: shift = 21; break;
                case 179: shift = 250; break;
                case 180: shift = 233; break;
                case 181: shift = 111; break;
                case 182: shift = 105; break;
                case 183: shift = 113; break;
                case 184: shift = 213; break;
                case 185: shift = 180; break;
                case 186: shift = 5; break;
                case 187: shift = 144; break;
                case 188: shift = 25; break;
                case 189: shift = 234; break;
                case 190: shift = 247; break;
                case 191: shift = 71; break;
                case 192: shift = 38; break;
                case 193: shift = 99; break;
                case 194: shift = 42; break;
                case 195: shift = 53; break;
                case 196: shift = 202; break;
                case 197: shift = 27; break;
                case 198: shift = 89; break;
                case 199: shift = 69; break;
                case 200: shift = 204; break;
                case 201: shift = 177; break;
                case 202: shift = 51; break;
                case 203: shift = 161; break;
                case 204: shift = 172; break;
                case 205: shift = 116; break;
                case 206: shift = 72; break;
                case 207: shift = 68; break;
                case 208: shift = 103; break;
                case 209: shift = 109; break;
                case 210: shift = 37; break;
                case 211: shift = 159; break;
                case 212: shift = 44; break;
                case 213: shift = 248; break;
                case 214: shift = 169; break;
                case 215: shift = 127; break;
                case 216: shift = 168; break;
                case 217: shift = 94; break;
                case 218: shift = 129; break;
                case 219: shift = 163; break;
                case 220: shift = 153; break;
                case 221: shift = 6; break;
                case 222: shift = 182; break;
                case 223: shift = 189; break;
                case 224: shift = 170; break;
                case 225: shift = 20; break;
                case 226: shift = 10; break;
                case 227: shift = 11; break;
                case 228: shift = 203; break;
                case 229: shift = 242; break;
                case 230: shift = 185; break;
                case 231: shift = 75; break;
                case 232: shift = 70; break;
                case 233: shift = 195; break;
                case 234: shift = 45; break;
                case 235: shift = 98; break;
                case 236: shift = 47; break;
                case 237: shift = 174; break;
                case 238: shift = 193; break;
                case 239: shift = 35; break;
                case 240: shift = 183; break;
                case 241: shift = 201; break;
                case 242: shift = 255; break;
                case 243: shift = 101; break;
                case 244: shift = 196; break;
                case 245: shift = 244; break;
                case 246: shift = 102; break;
                case 247: shift = 40; break;
                case 248: shift = 124; break;
                case 249: shift = 50; break;
                case 250: shift = 215; break;
                case 251: shift = 222; break;
                case 252: shift = 165; break;
                case 253: shift = 43; break;
                case 254: shift = 152; break;
                default: shift = 138; break;
            }
            // The two rolling keys come from the low and second bytes of seed XOR callerHash, each
            // reduced by shift modulo 256.
            int mixedSeed = seed ^ callerHash;
            int s1Seed = (mixedSeed & 0xff) - shift;
            // Restores the 0 to 255 range after subtraction. For example, a low byte of 10 with
            // shift 20 gives -10, which becomes 246.
            if (s1Seed < 0) {
                s1Seed += 256;
            }
            int s2Seed = ((mixedSeed & 0xffff) >>> 8) - shift;
            if (s2Seed < 0) {
                s2Seed += 256;
            }
            // Even and odd positions use separate rolling keys.
            for (int n9 = 0; n9 < characters.length; n9++) {
                char cipherChar = characters[n9];
                if (n9 % 2 == 0) {
                    // XORs with the current even-position key, then rotates that key right by
                    // three bits within a byte and XORs in the decoded character. For example, a
                    // key of 1 rotates to 32 before the XOR. Because each step depends on the
                    // decoded text, characters must be processed in order.
                    characters[n9] = (char) (cipherChar ^ s1Seed);
                    s1Seed = ((s1Seed >>> 3 | s1Seed << 5) ^ characters[n9]) & 0xff;
                } else {
                    characters[n9] = (char) (cipherChar ^ s2Seed);
                    s2Seed = ((s2Seed >>> 3 | s2Seed << 5) ^ characters[n9]) & 0xff;
                }
            }
            // Interned and stored so later lookups of this index skip decoding.
            decodedStrings[index] = new String(characters).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Returns its argument unchanged, which lets call sites build and throw an exception in one
     * expression.
     */
    private static Exception wrapException(Exception exception) {
        return exception;
    }
}
