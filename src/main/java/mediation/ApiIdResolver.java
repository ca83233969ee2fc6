package mediation;

/**
 * The API ad platforms (5xx) and the API ad id of each: platform 5NN is API NN (528 is API 28, served
 * through its play activity; 521 is API 21, which starts its SDK first).
 */
public class ApiIdResolver {

    /** {platform id, API ad id}; a platform outside 500-599 has API id 0. */
    public static int[] getApiIds(int platId) {
        return new int[]{platId, platId >= 500 && platId < 600 ? platId - 500 : 0};
    }
}
