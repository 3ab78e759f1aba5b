-- The system metadata store of one coordinating node: one row per pid, holding the whole
-- system metadata document as XML. tidy reads and writes it; okay reads it as the Metacat database.
CREATE TABLE IF NOT EXISTS systemmetadata (
    guid text PRIMARY KEY,
    authoritive_member_node text,
    system_metadata text NOT NULL
);
