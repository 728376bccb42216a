CREATE TABLE IF NOT EXISTS question (
  question_id INT PRIMARY KEY,
  post_time TIMESTAMP,
  status VARCHAR(64),
  type VARCHAR(64),
  content VARCHAR(65536)
);

CREATE TABLE IF NOT EXISTS answer (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  question_id INT,
  worker_id VARCHAR(255),
  hit_id VARCHAR(255),
  assignment_id VARCHAR(255),
  content VARCHAR(65536),
  comment VARCHAR(65536),
  answer_time TIMESTAMP
);

CREATE TABLE IF NOT EXISTS crowd_status (
  session_id VARCHAR(255) PRIMARY KEY,
  last_update TIMESTAMP
);
