/*
 * Derives a Triple-DES key and IV from a password, salt and iteration count through the
 * PKCS#12-style generator, then initializes a CBC cipher with them. The constructor obtains one
 * cipher, one key factory and one SHA digest, and every derivation and init call reuses those same
 * instances. Each init overload reconfigures and returns that single Cipher object, so a cipher
 * handed out earlier changes along with it.
 */
package com.garnetor.security.util;

import com.garnetor.debug.Category;
import com.garnetor.security.pkcs.PKCS12RandomDerivation;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.garnetor.security.util.RuntimeWrappedException;

public class PBEWithSHAAnd3_KeyTripleDES_CBC
{
  private Category dbg = Category.getCategory(PBEWithSHAAnd3_KeyTripleDES_CBC.class.getName());
  private SecretKeyFactory skf;
  private Cipher cipher;
  private MessageDigest md;

  public PBEWithSHAAnd3_KeyTripleDES_CBC()
  {
    try
    {
      try
      {
        // If the transformation with explicit CBC and padding is not available, plain DESede is
        // tried instead; a NoSuchPaddingException is not caught here and goes straight to the
        // outer catch.
        cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
      }
      catch (NoSuchAlgorithmException ex)
      {
        cipher = Cipher.getInstance("DESede");
      }

      skf = SecretKeyFactory.getInstance("DESede");
      md = MessageDigest.getInstance("SHA");
    }
    catch (Exception ex)
    {
      throw new RuntimeWrappedException(ex);
    }
  }

  /**
   * Password-based entry point: the key and the IV are derived from the same password, salt and
   * count, distinguished only by the generator mode passed down to getDerivedBytes.
   */
  public Cipher init(int mode, String password, byte[] salt, int ic)
  {
    if (mode != Cipher.ENCRYPT_MODE && mode != Cipher.DECRYPT_MODE)
      throw new IllegalArgumentException("Invalid mode");

    try
    {
      SecretKey sk = getKey(password, salt, ic);
      IvParameterSpec iv = getIvSpec(password, salt, ic);
      cipher.init(mode, sk, iv, com.garnetor.security.util.Random.getRandom());
    }
    catch (Exception ex)
    {
      // Only the message text is carried on here, not the original exception as its cause.
      throw new RuntimeException(ex.getMessage());
    }

    return cipher;
  }

  public SecretKey getKey(String password, byte[] salt, int ic)
  {
    // 24 bytes of key material, which is three 8-byte DES keys.
    byte[] keyBytes = getDerivedBytes(PBERandomDerivation.GENERATE_ECNRYPTION_KEY_MODE, password, salt, ic, 24);
    DESedeKeySpec keySpec = null;

    try
    {
      keySpec = new DESedeKeySpec(keyBytes);
      SecretKey sk = skf.generateSecret(keySpec);
      return sk;
    }
    catch (Exception ex)
    {
      throw new RuntimeWrappedException(ex);
    }
  }

  public IvParameterSpec getIvSpec(String password, byte[] salt, int ic)
  {
    // The IV is 8 bytes, one DES block.
    byte[] ivBytes = getDerivedBytes(PBERandomDerivation.GENERATE_IV_MODE, password, salt, ic, 8);

    return new IvParameterSpec(ivBytes);
  }

  public Cipher init(int mode, SecretKey sk, IvParameterSpec iv)
  {
    if (mode != Cipher.ENCRYPT_MODE && mode != Cipher.DECRYPT_MODE)
      throw new IllegalArgumentException("Invalid mode");

    try
    {
      cipher.init(mode, sk, iv, com.garnetor.security.util.Random.getRandom());
    }
    catch (Exception ex)
    {
      throw new RuntimeWrappedException(ex);
    }

    return cipher;
  }

  // password is passed as big-endian UTF-16 followed by two zero bytes
  private byte[] getDerivedBytes(int type, String password, byte[] salt, int ic, int length)
  {
    // Two bytes per UTF-16 code unit plus a two-byte zero terminator; for example "ab" gives 6
    // bytes: 00 61 00 62 00 00.
    int passSize = password.length() * 2 + 2;
    byte[] passwd = new byte[passSize];

    try
    {
      System.arraycopy(password.getBytes("UTF-16BE"), 0, passwd, 0, passSize - 2);
    }
    catch (UnsupportedEncodingException ex)
    {
      throw new RuntimeWrappedException(ex);
    }

    passwd[passSize - 2] = 0;
    passwd[passSize - 1] = 0;

    // The type argument selects key or IV output, and length is the number of bytes returned: 24
    // for the key and 8 for the IV.
    return PKCS12RandomDerivation.generateRandom(type, passwd, salt, md, ic, length);
  }
}
