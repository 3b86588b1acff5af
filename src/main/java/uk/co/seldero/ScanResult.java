package uk.co.seldero;

/**
 * One read of the scanner: the decoded data and the AIM identifier of its symbology.
 */
public class ScanResult {
    public final String barcode;
    public final String aimID;

    public ScanResult(String barcode, String aimID) {
        this.barcode = barcode;
        this.aimID = aimID;
    }

    /**
     * The symbology that an AIM identifier ("]" then the code character and a modifier, such as
     * "]E0") names; "UNKNOWN" when it names none.
     */
    public String getTypeFromAimId(String aimId) {
        if (aimId == null || aimId.length() < 3 || aimId.charAt(0) != ']') {
            return "UNKNOWN";
        }
        char modifier = aimId.charAt(2);
        switch (aimId.charAt(1)) {
            case 'A': return "CODE_39";
            case 'C': return modifier == '1' ? "GS1_128" : "CODE_128";
            case 'd': return modifier == '2' ? "GS1_DATAMATRIX" : "DATAMATRIX";
            case 'E': return modifier == '4' ? "EAN_8" : "EAN_13";
            case 'e': return "GS1_DATABAR";
            case 'F': return "CODABAR";
            case 'G': return "CODE_93";
            case 'H': return "CODE_11";
            case 'I': return "INTERLEAVED_2_OF_5";
            case 'L': return "PDF417";
            case 'M': return "MSI";
            case 'Q': return "QR_CODE";
            case 'S': return "STANDARD_2_OF_5";
            case 'z': return "AZTEC";
            default: return "UNKNOWN";
        }
    }
}
