/*
 * Reads a user account list from the XML that AccountFileWriter writes (root element AList).
 */
package unnamed;

import com.renlalio.common.model.security.AdcUserAccountList;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;

import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

public class AccountListParser {

    private static JAXBContext context;

    private static synchronized JAXBContext getContext() throws JAXBException {
        if (context == null) {
            context = JAXBContext.newInstance(AdcUserAccountList.class);
        }
        return context;
    }

    /**
     * @return the account list, or null when the bytes hold none
     */
    public AdcUserAccountList parse(byte[] xml) {
        try {
            JAXBElement<AdcUserAccountList> element = getContext().createUnmarshaller()
                .unmarshal(new StreamSource(new ByteArrayInputStream(xml)), AdcUserAccountList.class);
            return new AdcUserAccountList(element.getValue());
        } catch (JAXBException | RuntimeException ex) {
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot read the user accounts: " + ex);
            return null;
        }
    }

    static boolean marshal(AdcUserAccountList accounts, OutputStream out) {
        try {
            getContext().createMarshaller().marshal(new JAXBElement<>(new QName("AList"), AdcUserAccountList.class, accounts), out);
            return true;
        } catch (JAXBException | RuntimeException ex) {
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot write the user accounts: " + ex);
            return false;
        }
    }
}
