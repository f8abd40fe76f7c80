package com.garnetor.security.pkcs;

import com.garnetor.debug.Category;
import com.garnetor.security.util.PBERandomDerivation;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

import org.garnetor.security.util.RuntimeWrappedException;

public class PKCS12RandomDerivation
   implements PBERandomDerivation
{
    private static Category dbg =
        Category.getCategory(PKCS12RandomDerivation.class.getName());
   
    /**
     * These give the bytes per digest (u) and per input block (v); an unlisted name yields 0 from
     * the lookups below.
     */
    private static HashMap outputSizes = new HashMap();
    private static HashMap blockSizes = new HashMap();
   
    static
    {
        outputSizes.put("SHA", new Integer(20));
        outputSizes.put("SHA1", new Integer(20));
        outputSizes.put("SHA-1", new Integer(20));
       
        outputSizes.put("MD5", new Integer(16));
        outputSizes.put("MD2", new Integer(16));
       
        outputSizes.put("RIPEMD160", new Integer(20));
       
        blockSizes.put("SHA", new Integer(64));
        blockSizes.put("SHA1", new Integer(64));
        blockSizes.put("SHA-1", new Integer(64));
       
        blockSizes.put("MD5", new Integer(64));
        blockSizes.put("MD2", new Integer(64));
       
        blockSizes.put("RIPEMD160", new Integer(64));
    }
   
    /**
     * Generate random bytes suitable to initialize ciphers, MAC keys, IV
     *
     * @param mode one of:
     *             GENERATE_ECNRYPTION_KEY_MODE to create key material
     *             GENERATE_IV_MODE to create IV
     *             GENERATE_INTEGRITY_KEY_MODE to create MAC key
     */
    public static byte[] generateRandom(int mode, byte[] password, byte[] salt,
       MessageDigest md, int ic, int size)
    {
        // Valid modes are the interface constants from GENERATE_ECNRYPTION_KEY_MODE to
        // GENERATE_INTEGRITY_KEY_MODE, by numeric value.
        if (mode < GENERATE_ECNRYPTION_KEY_MODE || mode > GENERATE_INTEGRITY_KEY_MODE)
            throw new IllegalArgumentException("Invalid generation mode");
      
        if (md == null)
            throw new IllegalArgumentException("Message Digest not specified");
       
        int u = getDigestOutputSize(md.getAlgorithm());
       
        int v = getDigestBlockSize(md.getAlgorithm());
       
        // Calculate D
        byte[] D  = new byte[v];
       
        // D is v copies of the mode byte, so each mode gives different output from the same
        // password and salt.
        for (int i = 0; i < v; i++)
            D[i] = (byte)mode;
       
        // Concatenate salt and password in I
        ByteArrayOutputStream Istream = new ByteArrayOutputStream();
       
        try
        {
            if (salt != null && salt.length != 0)
            {
                // Rounds the salt length up to a multiple of v. A salt of 20 with v of 64 gives
                // 64: the loop writes the salt at 0, 20 and 40, then 64 % 20 = 4 more bytes
                // follow.
                int SLen = v * ((salt.length + v - 1) / v);
               
                for (int i = 0; i + (salt.length - 1) < SLen; i += salt.length)
                    Istream.write(salt);
               
                Istream.write(salt, 0, (SLen % salt.length));
            }
           
            // The password is filled the same way; a null or empty salt or password adds nothing
            // to I.
            if (password != null && password.length != 0)
            {
                int PLen = v * ((password.length + v - 1) / v);
               
                for (int i = 0; i + (password.length - 1) < PLen;
                     i += password.length)
                    Istream.write(password);
               
                Istream.write(password, 0, (PLen % password.length));               
            }
        }
        catch (Exception e)
        {
            // write(byte[]) is declared to throw IOException, so any exception here is wrapped
            // unchecked.
            throw new RuntimeWrappedException(e);
        }
       
        byte[] I  = Istream.toByteArray();
       
        // Number of digest blocks needed, rounded up: a size of 24 with u of 20 gives 2.
        int c  = (size + u - 1) / u;
       
        byte[] A = new byte[c * u];
        // A[1], A[2], ..., A[c]
       
        byte[] Ij = null;
        BigInteger B_int = null;
        BigInteger Ij_int = null;
       
        for (int i = 0; i < c; i++)
        {
            // Each block starts from D followed by I, as changed by the previous pass.
            md.reset();
            md.update(D);
            md.update(I);
           
            // Each further pass hashes the previous digest again, ic hashes in all.
            for (int j = 1; j < ic; j++)
            {
                byte result[] = md.digest();
                md.reset();
                md.update(result);
            }
           
            // With ic of 1 or less the loop above is skipped, and this is the only hash.
            byte result[] = md.digest();
           
            // copy first u byte of result to the A buffer
            System.arraycopy(result, 0, A, i * u, u);
           
            // Prepare B for incrementation
            byte[] B_bytes = new byte[v];
           
            // B repeats the digest to fill v bytes. With u of 20 and v of 64, it copies at 0, 20
            // and 40, and the next line adds the remaining 64 % 20 = 4 bytes at 60.
            for (int j = 0; j + (u - 1) < v; j += u)
            {
                System.arraycopy(result, 0, B_bytes, j, u);
            }
           
            System.arraycopy(result, 0, B_bytes, u * (v / u), v % u);
           
            // The last block needs no further I, so the update is skipped.
            if (i < c - 1)
            {
                // Make incremetation
                Ij = new byte[v];
               
                // BigInteger reads B as signed two's complement, and the sign carries through the
                // addition and the padding below.
                B_int = new BigInteger(B_bytes); 
               
                B_int = B_int.add(BigInteger.ONE);
               
                for (int j = 0; j < I.length; j += v)
                {
                    System.arraycopy(I, j, Ij, 0, v);
                   
                    Ij_int = new BigInteger(Ij);
                   
                    Ij_int = Ij_int.add(B_int);
                   
                    byte res[] = Ij_int.toByteArray();
                   
                    // toByteArray drops redundant leading sign bytes, so a short result is padded
                    // back to v bytes.
                    if (res.length < v)
                    {
                        int delta = v - res.length;
                        // sign-extend the two's complement result
                        byte pad = (res[0] < 0) ? (byte) 0xFF : 0;
                       
                        for(int k = 0; k < delta; k++)
                            I[j + k] = pad;
                       
                        System.arraycopy(res, 0, I, j + delta, res.length);
                    }
                    else
                        // keep the low-order v bytes (arithmetic modulo 2^(8v))
                        System.arraycopy(res, res.length - v, I, j, v);
                }
            }
        }
       
        // Keeps the first size bytes of the c * u produced; a size of 0 gives an empty array.
        byte retval[] = new byte[size];
       
        System.arraycopy(A, 0, retval, 0, size);
       
        return retval;
    }
   
    /**
     * Looks up u, giving 0 for an unknown algorithm name.
     */
    private static int getDigestOutputSize(String algName)
    {
        Integer retval = (Integer)outputSizes.get(algName);
       
        if (retval != null)
            return retval.intValue();
        else
            return 0;
    }
   
    private static int getDigestBlockSize(String algName)
    {
        Integer retval = (Integer)blockSizes.get(algName);

        if (retval != null)
            return retval.intValue();
        else
            return 0;
    }
}
