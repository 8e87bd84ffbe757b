/*
 * Encrypts and decrypts token strings with a DES crypto helper obtained for the given password.
 * Each instance keeps one helper, and both methods pass CryptoHelperException on to the caller.
 */
package p12f.exe.pasarelapagos.helpers;

import p12f.exe.pasarelapagos.security.crypto.CryptoHelperException;
import p12f.exe.pasarelapagos.security.crypto.DESCryptoHelper;
import p12f.exe.pasarelapagos.security.crypto.ICryptoHelper;

public class TokenHelper {
    private ICryptoHelper _cH = null;

    public TokenHelper(String pwd) {
        _cH = DESCryptoHelper.getInstance(pwd);
    }

    public String getEncryptedToken(String token) throws CryptoHelperException {
        return _cH.encrypt(token);
    }

    public String getDesencryptedToken(String token)
        throws CryptoHelperException {
        return _cH.decrypt(token);
    }
}
