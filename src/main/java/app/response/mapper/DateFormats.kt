package app.response.mapper

object DateFormats {

    /**
     * Built once, on first use of DateFormats, for the pattern yyyy-MM-dd.
     */
    val dateFormat = k.a.a.t.b.a("yyyy-MM-dd")
}
