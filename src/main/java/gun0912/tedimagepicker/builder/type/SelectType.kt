package gun0912.tedimagepicker.builder.type

/** One item or several. */
enum class SelectType {
    SINGLE, MULTI
}
