package adcore;

import mediation.ApiIdResolver;

/** The name some adapters give ApiIdResolver. */
public class ApiIdHelper extends ApiIdResolver {
}
