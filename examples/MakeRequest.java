import com.garnetor.security.util.CertReqGenerator;

/**
 * Makes a PKCS#10 certification request for a new RSA key and prints it as PEM.
 * Arguments: CN [OU [O [L [ST [C [EmailAddress]]]]]]
 */
public class MakeRequest {
    public static void main(String[] args) throws Exception {
        String[] names = new String[7];
        System.arraycopy(args, 0, names, 0, Math.min(args.length, names.length));
        CertReqGenerator gen = new CertReqGenerator(names[0], names[1], names[2], names[3], names[4], names[5], names[6]);
        gen.generate();
        gen.writeRequest(System.out);
    }
}
